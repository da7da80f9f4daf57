/*
 * Draws the ImageView's content clipped to a circle centred in the padded area, with an optional
 * fill behind it and a ring border on top. The constructor reads the border and fill attributes
 * and prepares three paints and a mask path. onDraw then paints, in order, the fill disc, the
 * image on an offscreen layer whose outside is erased, and the border stroke.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galteria.education.teacher.R;

/**
 * 圆形图片（头像）。图片按 centerCrop 铺满后裁成圆形，可加一圈边框：
 * civ_border_width、civ_border_color 边框；civ_border_overlay 为 true 时边框压在图片上，
 * 否则图片缩进到边框里面；civ_fill_color 图片后面的底色。
 */
public class CircleImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMaskPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mBorderWidth;
    private int mBorderColor;
    private boolean mBorderOverlay;
    private int mFillColor;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        mFillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        a.recycle();

        // The scale type is fixed to CENTER_CROP here so the image covers the whole content box
        // before it is cut to the circle.
        super.setScaleType(ScaleType.CENTER_CROP);
        // CLEAR erases the pixels the mask covers; with EVEN_ODD, the rectangle plus the circle
        // added in onDraw becomes a rectangle with a circular hole, so only the area outside the
        // circle is erased.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mMaskPath.setFillType(Path.FillType.EVEN_ODD);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentWidth = getWidth() - left - getPaddingRight();
        int contentHeight = getHeight() - top - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float cx = left + contentWidth / 2f;
        float cy = top + contentHeight / 2f;
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // Example: a 100x80 content box gives radius 40; with a 4px border and no overlay the
        // image radius is 36, while with overlay it stays 40 and the border covers the image's
        // outer 4px.
        float imageRadius = mBorderOverlay ? radius : radius - mBorderWidth;

        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, imageRadius, mFillPaint);
        }

        // A border at least as wide as the radius leaves no positive image radius, so the image is
        // not drawn.
        if (getDrawable() != null && imageRadius > 0) {
            // 先把图片画到图层上，再擦掉圆以外的部分
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // The layer confines the erase to the image alone; without it CLEAR would also wipe
            // the fill disc and whatever the parent drew underneath.
            super.onDraw(canvas);
            mMaskPath.reset();
            mMaskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mMaskPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
            canvas.drawPath(mMaskPath, mMaskPaint);
            canvas.restoreToCount(layer);
        }

        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // The stroke is centred on its path, so a radius reduced by half the width keeps it
            // inside the content circle: with radius 40 and width 4 it covers 36 to 40, meeting
            // the non-overlay image edge.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
