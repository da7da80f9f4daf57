/*
 * Extends ListView with a footer and fires a load-next callback once the list is scrolled to its
 * end. init, run by every constructor, adds the footer and a scroll listener. The footer state is
 * shared: setState writes it from outside, and the scroll listener reads it and switches it to
 * Loading just before calling onLoadNext.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部自动加载下一页的 ListView。底部状态为 Loading 或 TheEnd 时不再触发，
 * 调用方在数据回来后用 {@link #setState(LoadingFooter.State)} 设回 Idle 或 TheEnd。
 */
public class AutoLoadListView extends ListView {

    private LoadingFooter mLoadingFooter;
    private OnLoadNextListener mLoadNextListener;

    public AutoLoadListView(Context context) {
        super(context);
        init();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLoadingFooter = new LoadingFooter(getContext());
        // The footer is added during construction, ahead of any setAdapter call, and is passed as
        // non-selectable.
        addFooterView(mLoadingFooter.getView(), null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                LoadingFooter.State state = mLoadingFooter.getState();
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // 只有页脚、没有数据时不加载
                if (totalItemCount <= getHeaderViewsCount() + getFooterViewsCount()) {
                    return;
                }
                // totalItemCount counts headers and footers too; with no headers, 20 rows and the
                // footer, 21 items, a first visible position of 14 and 7 visible items give 21 >=
                // 21 and trigger the load.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && mLoadNextListener != null) {
                    // Switching to Loading first makes the early return above skip the further
                    // onScroll calls that arrive while the page loads.
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                    mLoadNextListener.onLoadNext();
                }
            }
        });
    }

    public void setState(LoadingFooter.State state) {
        mLoadingFooter.setState(state);
    }

    public void setOnLoadNextListener(OnLoadNextListener listener) {
        mLoadNextListener = listener;
    }

    public interface OnLoadNextListener {
        void onLoadNext();
    }
}
