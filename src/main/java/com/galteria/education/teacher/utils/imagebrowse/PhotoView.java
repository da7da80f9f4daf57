/*
 * Draws the image through two matrices. The base matrix fits the drawable, centred, into the
 * padded view area, and the supplementary matrix holds the user's zoom and pan; their product is
 * what the view shows. Touches go to ScaleDragDetector, which reports pinches, drags and flings
 * back to this view, and to a platform GestureDetector for double taps, which animate the zoom.
 * Every change to the supplementary matrix passes through checkAndDisplayMatrix. It pulls the
 * image back inside the view and records which horizontal edge is reached, and onDrag uses that
 * record to hand the drag to the parent. A new image or view size resets the zoom.
 */
package com.galteria.education.teacher.utils.imagebrowse;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.galteria.education.teacher.utils.imagebrowse.gestures.GestureDetector;
import com.galteria.education.teacher.utils.imagebrowse.gestures.OnGestureListener;

/**
 * An ImageView that shows its image fitted to the view and lets the user zoom it: pinch to scale
 * between 1x and 3x, double tap to step through 1x, 1.75x and 3x, drag and fling to move a zoomed
 * image. Inside a ViewPager ({@link HackyViewPager}) a drag that reaches the image's edge is left
 * to the pager, so pages still swipe.
 */
public class PhotoView extends ImageView implements OnGestureListener {

    /**
     * Scales are measured in mSuppMatrix, so 1 is the fitted image and 3 is three times that.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Length of a double-tap zoom animation, in milliseconds.
     */
    private static final int ZOOM_DURATION = 200;

    /**
     * EDGE_NONE means neither side of the image is at the view's side; LEFT or RIGHT means that
     * side is reached; BOTH means the image is no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    /** Fits the drawable into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and pan, applied after the base matrix. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by getDrawMatrix on every call, so a returned matrix is overwritten by the next call
     * and must not be kept.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect, overwritten on each call.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array that getScale fills from mSuppMatrix.
     */
    private final float[] mMatrixValues = new float[9];

    private GestureDetector mScaleDragDetector;
    private android.view.GestureDetector mTapDetector;
    private FlingRunnable mCurrentFlingRunnable;
    /**
     * Starts at EDGE_BOTH, so a drag can go to the parent before any bounds check has run.
     */
    private int mScrollEdge = EDGE_BOTH;
    /** False while ImageView's constructor runs, before the fields above exist. */
    private boolean mReady;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls ImageView's own setScaleType, since this class's override ignores every call; with
        // MATRIX the view draws through setImageMatrix.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDragDetector = new ScaleDragDetector(context);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(context,
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        float target;
                        // Cycle example: 1 goes to 1.75, 1.75 goes to 3, 3 goes back to 1; a
                        // pinched scale of 2 goes to 3.
                        if (scale < MID_SCALE) {
                            target = MID_SCALE;
                        } else if (scale < MAX_SCALE) {
                            target = MAX_SCALE;
                        } else {
                            target = MIN_SCALE;
                        }
                        // Posted, not run at once; the runnable reposts itself each frame until
                        // the animation ends.
                        post(new AnimatedZoomRunnable(scale, target, e.getX(), e.getY()));
                        return true;
                    }
                });
        // Only now may updateBaseMatrix run; this call fits an image the superclass constructor
        // may already have set.
        mReady = true;
        updateBaseMatrix();
    }

    /**
     * The image is always placed by this view's own matrix; other scale types are ignored.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image is refitted and any earlier zoom or pan is dropped.
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view size, so a size change refits the image and also resets
        // the zoom.
        updateBaseMatrix();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a running fling so it does not keep posting frames to a detached view.
        cancelFling();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getDrawable() == null) {
            // Without an image there is nothing to zoom, so the plain ImageView handling applies.
            return super.onTouchEvent(ev);
        }
        ViewParent parent = getParent();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Keep the gesture until a drag reaches an edge (see onDrag).
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // A new touch stops any fling in progress, so the finger takes over at once.
            cancelFling();
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDragDetector.onTouchEvent(ev);
        mTapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (mScaleDragDetector.isScaling()) {
            // While two fingers pinch, moves of the active finger are not applied as pans.
            return;
        }
        mSuppMatrix.postTranslate(dx, dy);
        // The bounds check clamps the pan, so pulling past an edge leaves the image at that edge.
        checkAndDisplayMatrix();

        // Let the parent (the pager) take over a drag that pushes against the image's edge.
        ViewParent parent = getParent();
        if (parent != null) {
            // A drag goes to the parent when the image fits across, or when it pushes right at the
            // left edge, or left at the right edge; moves under one pixel keep the gesture here.
            if (mScrollEdge == EDGE_BOTH
                    || (mScrollEdge == EDGE_LEFT && dx >= 1f)
                    || (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        cancelFling();
        mCurrentFlingRunnable = new FlingRunnable(getContext());
        // fling returns false when the image fits the view on both axes, and then nothing is
        // posted.
        if (mCurrentFlingRunnable.fling((int) velocityX, (int) velocityY)) {
            ViewCompat.postOnAnimation(this, mCurrentFlingRunnable);
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        float target = scale * scaleFactor;
        // Clamps the factor so the scale stays within 1 to 3; e.g. scale 2.8 with factor 1.2 would
        // reach 3.36, so the factor becomes 3/2.8 ≈ 1.07 and the result is exactly 3.
        if (target > MAX_SCALE) {
            scaleFactor = MAX_SCALE / scale;
        } else if (target < MIN_SCALE) {
            scaleFactor = MIN_SCALE / scale;
        }
        // postScale around the focus keeps the point between the fingers where it is on screen.
        mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        checkAndDisplayMatrix();
    }

    /**
     * The user's zoom: 1 when the image is just fitted to the view.
     */
    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        // mSuppMatrix only ever gets scales and translations, so this equals MSCALE_X; the skew
        // term would count a rotation too.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    private void cancelFling() {
        if (mCurrentFlingRunnable != null) {
            mCurrentFlingRunnable.cancel();
            mCurrentFlingRunnable = null;
        }
    }

    private int getImageViewWidth() {
        // The width inside the padding, which is the area the image is fitted into.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getImageViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Fits the drawable into the view (centred, whole image visible) and drops the user's zoom.
     */
    private void updateBaseMatrix() {
        // Guards the calls made while ImageView's constructor runs.
        if (!mReady) {
            return;
        }
        cancelFling();
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getImageViewWidth();
        int viewHeight = getImageViewHeight();
        // Before layout the size is 0, and a drawable such as a plain colour has no intrinsic
        // size; either case shows it with an identity matrix.
        if (d == null || viewWidth <= 0 || viewHeight <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            setImageMatrix(mBaseMatrix);
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales evenly so the whole image fits; e.g. a 1000x500 image in a 500x800 area
        // becomes 500x250 with its top at 275.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // The user matrix is applied after the base fit, so zoom focus points and pans work in
        // view pixels, the same units the touches use.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Where the drawable lies in the view under the current matrix, or null without a drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's own bounds through the matrix into view coordinates.
        matrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void checkAndDisplayMatrix() {
        // checkMatrixBounds returns false only without a drawable, and then the matrix is left as
        // it was.
        if (checkMatrixBounds()) {
            setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * Keeps the image inside the view: centred along an axis where it is smaller than the view,
     * else with no gap at either side. Also records which horizontal edge is reached.
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;

        int viewHeight = getImageViewHeight();
        if (height <= viewHeight) {
            // Example: a 600-pixel-high image in a 1920-pixel view with its top at 0 moves down by
            // 660 to sit centred.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = getImageViewWidth();
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            mScrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            mScrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            mScrollEdge = EDGE_RIGHT;
        } else {
            mScrollEdge = EDGE_NONE;
        }

        // The correction goes into the user matrix, so the getDrawMatrix that follows in
        // checkAndDisplayMatrix already includes it.
        mSuppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Zooms from one scale to another over ZOOM_DURATION, around a fixed point.
     */
    private class AnimatedZoomRunnable implements Runnable {
        private final float mFocalX;
        private final float mFocalY;
        private final long mStartTime;
        private final float mZoomStart;
        private final float mZoomEnd;

        AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            mFocalX = focalX;
            mFocalY = focalY;
            mStartTime = System.currentTimeMillis();
            mZoomStart = currentZoom;
            mZoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // t is the fraction of ZOOM_DURATION elapsed, capped at 1, then eased.
            float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
            t = mInterpolator.getInterpolation(t);
            // The absolute scale for this frame; e.g. from 1 to 1.75 at the time midpoint the
            // eased t is 0.5, giving 1.375.
            float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
            // Passing target/current as a factor lands on the target each frame however many
            // frames were skipped; onScale still clamps it to 1..3.
            onScale(scale / getScale(), mFocalX, mFocalY);
            if (t < 1f) {
                // Reposts itself until the end of the animation has been drawn.
                ViewCompat.postOnAnimation(PhotoView.this, this);
            }
        }
    }

    /**
     * Keeps a zoomed image moving after a fling, slowing down until it stops or hits an edge.
     */
    private class FlingRunnable implements Runnable {
        private final OverScroller mScroller;
        private int mCurrentX;
        private int mCurrentY;

        FlingRunnable(Context context) {
            mScroller = new OverScroller(context);
        }

        void cancel() {
            mScroller.forceFinished(true);
        }

        /**
         * Starts the fling for a finger velocity; false when the image cannot move.
         */
        boolean fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect(getDrawMatrix());
            if (rect == null) {
                return false;
            }
            int viewWidth = getImageViewWidth();
            int viewHeight = getImageViewHeight();
            // Positions are scroll offsets: how far the view's left/top is past the image's.
            int startX = Math.round(-rect.left);
            // Example: an image 2000 wide with its left at -300 starts at 300, with a range of 0
            // to 920 in a 1080-wide view.
            int startY = Math.round(-rect.top);
            int minX, maxX, minY, maxY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                // An axis where the image fits gets an empty range, so the fling cannot move it.
                minX = maxX = startX;
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }
            if (minX == maxX && minY == maxY) {
                return false;
            }
            mCurrentX = startX;
            mCurrentY = startY;
            // Velocities are negated because the offset grows as the image moves left, the way a
            // finger moving left pushes it; the last two 0s allow no overscroll.
            mScroller.fling(startX, startY, -velocityX, -velocityY, minX, maxX, minY, maxY, 0, 0);
            return true;
        }

        @Override
        public void run() {
            // cancel() finishes the scroller, so a cancelled fling stops here without posting
            // again.
            if (mScroller.isFinished()) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int newX = mScroller.getCurrX();
                int newY = mScroller.getCurrY();
                // The image moves opposite to the change in scroll offset; the bounds check then
                // clamps the move and updates the edge record.
                mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
                checkAndDisplayMatrix();
                mCurrentX = newX;
                mCurrentY = newY;
                // Runs again next frame until the scroller reports no more movement.
                ViewCompat.postOnAnimation(PhotoView.this, this);
            }
        }
    }

    /**
     * The gestures.GestureDetector of this view: pinch through ScaleGestureDetector, and drags
     * (past the touch slop) and flings of the active pointer.
     */
    private static class ScaleDragDetector implements GestureDetector,
            ScaleGestureDetector.OnScaleGestureListener {
        private static final int INVALID_POINTER_ID = -1;

        private final ScaleGestureDetector mScaleDetector;
        private final float mTouchSlop;
        private final float mMinimumVelocity;
        private OnGestureListener mListener;
        private VelocityTracker mVelocityTracker;
        private boolean mIsDragging;
        private float mLastTouchX;
        private float mLastTouchY;
        private int mActivePointerId = INVALID_POINTER_ID;
        private int mActivePointerIndex = 0;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            // Both values are in pixels for this screen; the fling speed is in pixels per second.
            mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
            mTouchSlop = configuration.getScaledTouchSlop();
            mScaleDetector = new ScaleGestureDetector(context, this);
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isScaling() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            try {
                mScaleDetector.onTouchEvent(ev);
                handleDrag(ev);
            } catch (IllegalArgumentException e) {
                // A pointer index can be gone by the time it is read (multi-touch on some devices).
            }
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // Returning false here makes ScaleGestureDetector keep gathering movement, so a broken
            // factor is never applied.
            if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                return false;
            }
            mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector begin reporting the pinch.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        private float getActiveX(MotionEvent ev) {
            try {
                return ev.getX(mActivePointerIndex);
            } catch (Exception e) {
                // An index the event no longer has falls back to the first pointer.
                return ev.getX();
            }
        }

        private float getActiveY(MotionEvent ev) {
            try {
                return ev.getY(mActivePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }

        private void handleDrag(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mActivePointerId = ev.getPointerId(0);
                    mActivePointerIndex = 0;
                    // A fresh tracker per gesture; it is recycled on up or cancel.
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    mIsDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = getActiveX(ev);
                    float y = getActiveY(ev);
                    float dx = x - mLastTouchX;
                    float dy = y - mLastTouchY;
                    if (!mIsDragging) {
                        // Until the slop is passed, dx and dy are measured from the down point;
                        // with a slop of 16 and moves 5, 10 and 17 pixels away, the drag starts at
                        // 17 and onDrag gets all 17.
                        mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                    }
                    if (mIsDragging) {
                        mListener.onDrag(dx, dy);
                        // The last point moves only while dragging, so the first onDrag includes
                        // the motion used to cross the slop.
                        mLastTouchX = x;
                        mLastTouchY = y;
                        if (mVelocityTracker != null) {
                            // Only moves that form a drag feed the tracker, so the fling speed
                            // comes from the drag itself.
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = INVALID_POINTER_ID;
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_UP:
                    mActivePointerId = INVALID_POINTER_ID;
                    if (mIsDragging && mVelocityTracker != null) {
                        mLastTouchX = getActiveX(ev);
                        mLastTouchY = getActiveY(ev);
                        mVelocityTracker.addMovement(ev);
                        // Units of 1000 give pixels per second, the same units as the minimum
                        // fling velocity.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        float vX = mVelocityTracker.getXVelocity();
                        float vY = mVelocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                            mListener.onFling(mLastTouchX, mLastTouchY, vX, vY);
                        }
                    }
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // When the active finger lifts, continue with the other one.
                    int pointerIndex = ev.getActionIndex();
                    if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                        // Only the first two pointers are considered: the other of index 0 and 1
                        // takes over.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                        // Restarting the last point at the new finger stops the next move from
                        // jumping by the distance between the fingers.
                        mLastTouchX = ev.getX(newPointerIndex);
                        mLastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
                }
            }
            // Pointer indices shift as fingers go down or up, so the index is found again after
            // every event; a missing pointer gives -1, which falls back to 0.
            mActivePointerIndex = ev.findPointerIndex(
                    mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
            if (mActivePointerIndex < 0) {
                mActivePointerIndex = 0;
            }
        }

        private void recycleVelocityTracker() {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                // Set to null so later checks skip the recycled tracker.
                mVelocityTracker = null;
            }
        }
    }
}
