/*
 * Keeps one global layout listener on the Activity's first content child. Each layout pass reruns
 * checkKeyboard, which measures how much of the root view lies below the visible window frame and
 * reports only changes between shown and hidden. assistActivity should run after the content view
 * is set, because the constructor picks the content child only once.
 */
package com.galteria.education.teacher.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出、收起：比较 Activity 内容区可见高度和整体高度，
 * 被遮住超过四分之一就认为键盘弹出，状态变化时回调一次。
 */
public class KeyboardLayout {

    private final View mContentView;
    private boolean isKeyboardShow = false;
    private OnKeyboardStateChangeListener mListener;

    public static KeyboardLayout assistActivity(Activity activity) {
        return new KeyboardLayout(activity);
    }

    private KeyboardLayout(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when the Activity has no content child yet.
        mContentView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        checkKeyboard();
                    }
                });
    }

    private void checkKeyboard() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int rootHeight = mContentView.getRootView().getHeight();
        // Example: with a 1920px root and the visible frame ending at 1100, 820px is covered, more
        // than 480, so the keyboard counts as shown.
        boolean show = rootHeight - r.bottom > rootHeight / 4;
        // The state is updated even when no listener is set, so a listener added later hears only
        // the next change.
        if (show != isKeyboardShow) {
            isKeyboardShow = show;
            if (mListener != null) {
                if (show) {
                    mListener.onKeyboardShow();
                } else {
                    mListener.onKeyboardHide();
                }
            }
        }
    }

    public void setOnKeyboardStateChangeListener(OnKeyboardStateChangeListener listener) {
        mListener = listener;
    }

    public interface OnKeyboardStateChangeListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
