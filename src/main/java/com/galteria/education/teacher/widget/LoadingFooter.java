/*
 * Holds an inflated footer view with a progress indicator and a text line, and switches their
 * visibility and text according to State. getState returns the last state set, which starts as
 * Idle.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galteria.education.teacher.R;

/**
 * 列表底部的加载状态：Idle 什么都不显示，Loading 显示进度和“加载中”，TheEnd 提示已经到底。
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final View mLoadingFooter;
    private final View mProgress;
    private final TextView mLoadingText;
    private State mState = State.Idle;

    public LoadingFooter(Context context) {
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        mProgress = mLoadingFooter.findViewById(R.id.loading_footer_progress);
        mLoadingText = (TextView) mLoadingFooter.findViewById(R.id.textView);
        // Applies the Idle look at once, overriding whatever visibility the inflated layout
        // declares.
        setState(State.Idle);
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        // The state is stored before the views change, so getState always matches the display.
        mState = state;
        switch (state) {
            case Loading:
                mProgress.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.VISIBLE);
                mLoadingText.setText("加载中...");
                break;
            case TheEnd:
                mProgress.setVisibility(View.GONE);
                mLoadingText.setVisibility(View.VISIBLE);
                mLoadingText.setText("已经到底了");
                break;
            // Idle hides both views and leaves the text unchanged.
            default:
                mProgress.setVisibility(View.GONE);
                mLoadingText.setVisibility(View.GONE);
                break;
        }
    }
}
