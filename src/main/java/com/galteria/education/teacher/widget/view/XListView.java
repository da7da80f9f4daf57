/*
 * Adds a stretchable refresh header and a load-more footer to a ListView and drives both from
 * onTouchEvent. Moves at the top grow the header's height, and moves at the end grow the footer's
 * bottom margin, each by the finger distance divided by OFFSET_RADIO. On release, passing the
 * threshold sets mPullRefreshing or mPullLoading and calls the listener. One Scroller animates the
 * header or the footer back, and mScrollBack tells computeScroll which one to move. The flags stay
 * set until the caller ends the request, and while set they block a second refresh or load.
 */
package com.galteria.education.teacher.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.galteria.education.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * <p>
 * 列表头部固定加了一个刷新头，所以 item 的 position 从 1 开始（position - 1 才是数据下标）。
 * 下拉超过刷新头高度后松手触发 {@link IXListViewListener#onRefresh()}；滑到底部继续上拉或点击底部
 * 触发 {@link IXListViewListener#onLoadMore()}。请求结束后调用 {@link #stopRefresh(boolean)}
 * 和 {@link #stopLoadMore(String)} 收起。
 * <ul>
 * <li>setPullLoadEnable(false)：底部仍显示，提示“没有更多数据了”，不再加载；</li>
 * <li>setPullLoadEnableOld(false)：底部整个隐藏（用于空列表）。</li>
 * </ul>
 */
public class XListView extends ListView {

    /**
     * Tells computeScroll whether the shared Scroller is moving the header height or the footer
     * margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** 上拉超过这个距离（dp）松手才加载更多 */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** 手指移动距离与头/尾拉伸距离之比，让拉动有阻尼感 */
    private static final float OFFSET_RADIO = 1.8f;

    private static final String FOOTER_DEFAULT_TEXT = "加载更多";

    /**
     * Last raw Y of the touch; -1 means there is no baseline, so the next event seen starts one.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    private RefreshHeader mHeaderView;
    /**
     * Header height that counts as pulled far enough, and the height at which the header rests
     * while refreshing.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LoadFooter mFooterView;
    /**
     * PULL_LOAD_MORE_DELTA in pixels, for example 100px of bottom margin at density 2.
     */
    private int mPullLoadDelta;
    /**
     * Stays off until the caller enables it; the touch handling and the footer click both check it
     * before loading.
     */
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /** 底部普通状态下显示的文字，stopLoadMore(String) 可修改 */
    private String mFooterNormalText = FOOTER_DEFAULT_TEXT;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.widget_xlistview_header_height);
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);

        mHeaderView = new RefreshHeader(context);
        // Added first and not selectable, so it takes list position 0.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LoadFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same guards as the pull gesture, so a click cannot start a second load
                // while one is running.
                if (mEnablePullLoad && !mPullLoading) {
                    startLoadMore();
                }
            }
        });
        // getCount includes this footer, so the last visible position equals getCount() - 1 only
        // when the footer row is on screen.
        addFooterView(mFooterView, null, false);
        // 默认不能加载更多，底部隐藏，直到调用 setPullLoadEnable(true)
        mFooterView.hide();
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only the header's inner content is hidden. onTouchEvent stops growing the header once
        // mEnablePullRefresh is false.
        mHeaderView.setContentVisible(enable);
    }

    /**
     * 是否还能加载更多。false 时底部留着并提示没有更多数据。
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The footer is shown in both cases, which undoes the hide from the constructor or from
        // setPullLoadEnableOld.
        mFooterView.show();
        if (enable) {
            // While a load is running the footer keeps its loading text; stopLoadMore restores the
            // normal text afterwards.
            if (!mPullLoading) {
                mFooterView.setState(LoadFooter.STATE_NORMAL, mFooterNormalText);
            }
        } else {
            // Because mPullLoading is cleared here, a later stopLoadMore for the old request only
            // updates the stored text.
            mPullLoading = false;
            mFooterView.setState(LoadFooter.STATE_END, null);
        }
    }

    /**
     * 原来的做法：false 时把底部整个隐藏，true 与 setPullLoadEnable(true) 相同。
     */
    public void setPullLoadEnableOld(boolean enable) {
        if (enable) {
            setPullLoadEnable(true);
        } else {
            mEnablePullLoad = false;
            mPullLoading = false;
            mFooterView.hide();
        }
    }

    /**
     * 结束刷新，收起刷新头；成功时记下更新时间。
     */
    public void stopRefresh(boolean success) {
        if (success) {
            // On success the time is recorded as hours and minutes, whether or not a refresh was
            // in progress.
            mHeaderView.setRefreshTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        }
        // Only a running refresh is ended, so an extra call changes nothing beyond the time.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(RefreshHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * 结束加载更多，底部回到普通状态并显示 text。
     */
    public void stopLoadMore(String text) {
        // The text is kept for every later return to the normal state, including the no-argument
        // overload.
        mFooterNormalText = text;
        mPullLoading = false;
        // When loading has been disabled, the footer keeps its end message.
        if (mEnablePullLoad) {
            mFooterView.setState(LoadFooter.STATE_NORMAL, mFooterNormalText);
        }
    }

    public void stopLoadMore() {
        stopLoadMore(mFooterNormalText);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void updateHeaderHeight(float delta) {
        // Adds the damped distance to the current height. setVisibleHeight clamps the result at 0,
        // so pushing up fully closes the header.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        // While refreshing, the hint stays unchanged no matter how far the header is pulled.
        if (!mPullRefreshing) {
            // Example: with a header height of 60px, a 150px pull shows the release hint and a
            // 40px pull shows the pull hint.
            if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                mHeaderView.setState(RefreshHeader.STATE_READY);
            } else {
                mHeaderView.setState(RefreshHeader.STATE_NORMAL);
            }
        }
        // 拉动时保持在顶部
        setSelection(0);
    }

    /** 松手后刷新头回弹：正在刷新时停在刷新头高度，否则收起 */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // There is nothing to animate when the header is already closed.
        if (height == 0) {
            return;
        }
        // During a refresh, a header at or below its resting height stays where it is instead of
        // snapping open.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // Example: refreshing, with the header pulled to 150px and a 60px resting height, scrolls
        // from 150 by -90 over 400ms. When not refreshing, the header scrolls down to 0.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The margin always follows the pull, but the hint only changes when a new load could
        // start.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > mPullLoadDelta) {
                mFooterView.setState(LoadFooter.STATE_READY, null);
            } else {
                mFooterView.setState(LoadFooter.STATE_NORMAL, mFooterNormalText);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Only a stretched footer is animated back to a margin of 0.
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // The flag and state are set before the listener runs, so a stopLoadMore called
        // synchronously inside onLoadMore is not overwritten.
        mPullLoading = true;
        mFooterView.setState(LoadFooter.STATE_LOADING, null);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When this view receives a touch stream without its ACTION_DOWN, the first event seen
        // sets the baseline, so its delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so resizing the header does not move the
                // reference point.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header pull applies at the top while the header is already open or the finger
                // moves down. Once the header is open, moving up shrinks it.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // Example: a 90px finger move grows the header by 50px.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Negated because an upward move gives a negative deltaY. At density 2,
                    // pulling up 198px gives a 110px margin, past the 100px threshold.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any other action, including ACTION_UP and ACTION_CANCEL, ends the gesture: the
            // baseline is cleared, and the header or footer either triggers and rests or springs
            // back.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        // The flag is set before onRefresh, so resetHeaderHeight below keeps the
                        // header open at its resting height.
                        mPullRefreshing = true;
                        mHeaderView.setState(RefreshHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // getCount counts the header and the footer, so this holds when the footer row is
                // visible.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (mEnablePullLoad && !mPullLoading
                            && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still scrolls normally on every event; the pull handling only adds to it.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, each frame writes the current value into the header height or
        // the footer margin and requests another frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 刷新头：外层高度随下拉变化，内容贴底显示。
     */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_REFRESHING = 2;

        private final LinearLayout mContainer;
        private final View mContent;
        private final ProgressBar mProgressBar;
        private final TextView mHintTextView;
        private final TextView mTimeTextView;
        /**
         * Starts at -1 so that the first setState call always applies.
         */
        private int mState = -1;

        RefreshHeader(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
            // The container starts closed at height 0; its layout height is the visible height the
            // list reads and writes.
            addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            mContent = mContainer.findViewById(R.id.xlistview_header_content);
            mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
            mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
            mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
            setState(STATE_NORMAL);
        }

        void setState(int state) {
            // A repeated state is skipped, which matters because updateHeaderHeight sets a state
            // on every move.
            if (state == mState) {
                return;
            }
            switch (state) {
                case STATE_READY:
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mHintTextView.setText("松开刷新数据");
                    break;
                case STATE_REFRESHING:
                    mProgressBar.setVisibility(View.VISIBLE);
                    mHintTextView.setText("正在刷新...");
                    break;
                default:
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mHintTextView.setText("下拉刷新");
                    break;
            }
            mState = state;
        }

        void setRefreshTime(String time) {
            mTimeTextView.setText("上次更新：" + time);
            mTimeTextView.setVisibility(View.VISIBLE);
        }

        void setContentVisible(boolean visible) {
            mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        void setVisibleHeight(int height) {
            // A drag upward can produce a negative sum, which is clamped to 0 here.
            if (height < 0) {
                height = 0;
            }
            LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
            lp.height = height;
            mContainer.setLayoutParams(lp);
        }

        int getVisibleHeight() {
            // Reads the height straight from the layout params, so it reflects the last value set
            // even before a new layout pass.
            return mContainer.getLayoutParams().height;
        }
    }

    /**
     * 加载更多的底部：上拉时增加底边距，松手后回弹。
     */
    private static class LoadFooter extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_READY = 1;
        static final int STATE_LOADING = 2;
        static final int STATE_END = 3;

        private final View mContent;
        private final ProgressBar mProgressBar;
        private final TextView mHintView;

        LoadFooter(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mContent = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
            addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mProgressBar = (ProgressBar) mContent.findViewById(R.id.xlistview_footer_progressbar);
            mHintView = (TextView) mContent.findViewById(R.id.xlistview_footer_hint_textview);
        }

        /**
         * @param normalText 普通状态显示的文字，其它状态忽略
         */
        void setState(int state, String normalText) {
            // There is no same-state check here, so each move during a footer pull rewrites the
            // text.
            switch (state) {
                case STATE_READY:
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText("松开载入更多");
                    break;
                case STATE_LOADING:
                    mProgressBar.setVisibility(View.VISIBLE);
                    mHintView.setText("正在加载...");
                    break;
                case STATE_END:
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText("没有更多数据了");
                    break;
                default:
                    mProgressBar.setVisibility(View.GONE);
                    mHintView.setText(normalText);
                    break;
            }
        }

        void setBottomMargin(int height) {
            // Negative margins from an upward drag are clamped to 0.
            if (height < 0) {
                height = 0;
            }
            LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
            lp.bottomMargin = height;
            mContent.setLayoutParams(lp);
        }

        int getBottomMargin() {
            return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
        }

        void hide() {
            // Only the inner content is hidden; the footer view itself stays in the list.
            mContent.setVisibility(View.GONE);
        }

        void show() {
            mContent.setVisibility(View.VISIBLE);
        }
    }
}
