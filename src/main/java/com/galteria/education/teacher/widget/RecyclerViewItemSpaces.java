/*
 * Item decoration that gives every item the same four pixel offsets.
 */
package com.galteria.education.teacher.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每个 item 四周留出固定间距（像素）。
 */
public class RecyclerViewItemSpaces extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public RecyclerViewItemSpaces(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets apply to each item, so two neighbors are separated by the bottom of one plus
        // the top of the next, for example 8px with 4px each.
        outRect.set(left, top, right, bottom);
    }
}
