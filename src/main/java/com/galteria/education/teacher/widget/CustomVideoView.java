/*
 * Video view that fills whatever space its parent offers instead of keeping the video's
 * proportions; only measurement changes.
 */
package com.galteria.education.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView（系统 VideoView 会按视频比例缩小自己）。
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a desired size of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST,
        // so the view takes all the space the parent allows, even if the picture is stretched.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
