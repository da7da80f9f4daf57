/*
 * Lays out image views in a grid of square cells sized from the available width. setImagesData
 * stores the list, picks the column count, reuses or adds child views to match the image count,
 * starts a Glide load into each, and requests layout. onMeasure then derives the cell size and
 * total height from the list size. onLayout places the children row by row with the same cell size
 * and column count.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格显示图片：每行 3 张，4 张时排成 2×2；格子为正方形，间距 4dp。
 * 图片地址用 Glide 加载，点击回调 {@link OnImgItemClickListener}。
 */
public class ImageGridView extends ViewGroup {

    private static final int MAX_COLUMNS = 3;

    private final int mGap;
    /**
     * Holds the caller's list itself rather than a copy; onMeasure reads its size.
     */
    private List<String> mImagesData = new ArrayList<String>();
    private OnImgItemClickListener mOnItemClickListener;
    /**
     * Column count used for placement, while the cell size always divides the width by
     * MAX_COLUMNS.
     */
    private int mColumns = MAX_COLUMNS;
    private int mCellSize;

    public ImageGridView(Context context) {
        this(context, null);
    }

    public ImageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setImagesData(List<String> images) {
        mImagesData = images == null ? new ArrayList<String>() : images;
        int count = mImagesData.size();
        // Four images use two columns and form a 2×2 block. Because the cells keep their
        // three-column size, the width of the third column stays empty.
        mColumns = count == 4 ? 2 : MAX_COLUMNS;

        // 复用已有的 ImageView，多余的去掉
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ImageView iv;
            if (i < getChildCount()) {
                iv = (ImageView) getChildAt(i);
            } else {
                // Each view's click position is fixed when it is created for index i. A reused
                // view stays at that same index, so the position still matches.
                iv = createImageView(i);
                addView(iv);
            }
            Glide.with(getContext()).load(mImagesData.get(i)).centerCrop().into(iv);
        }
        // Layout is requested because the number of rows can change even when the view's width
        // does not.
        requestLayout();
    }

    private ImageView createImageView(final int position) {
        final ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onImgItemClick(ImageGridView.this, iv, position);
                }
            }
        });
        return iv;
    }

    public void setmOnItemClickListener(OnImgItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int count = mImagesData.size();
        // Example: 300px of content at density 2 gives an 8px gap and a cell of (300 - 16) / 3 =
        // 94px.
        mCellSize = (contentWidth - mGap * (MAX_COLUMNS - 1)) / MAX_COLUMNS;
        int height = 0;
        if (count > 0) {
            // Rows are rounded up: 5 images in 3 columns give 2 rows, so the height is 2 * 94 + 8
            // = 196 plus vertical padding. With no images the height stays 0.
            int rows = (count + mColumns - 1) / mColumns;
            height = rows * mCellSize + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        }
        // Clamped at 0 so that a width smaller than the gaps does not produce a negative size
        // spec.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(mCellSize, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The width is taken from the spec as given, whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Example: with 3 columns and 94px cells, child 4 lands in row 1, column 1, with left
            // and top both 102px plus padding.
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (mCellSize + mGap);
            int top = getPaddingTop() + row * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }

    public interface OnImgItemClickListener {
        void onImgItemClick(ViewGroup parent, ImageView view, int position);
    }
}
