/*
 * Connects WeeklyEvaluationActivity's fields to views in its layout and later clears them. bind
 * finds the search text, search icon, comment list and class strip by id, and casts each one to
 * its field type. The search text, search icon and publish view each get a debouncing listener
 * that calls actionClick, which tells them apart by view id. unbind clears the four fields. The
 * publish view has no field, so there is nothing of it to clear.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class WeeklyEvaluationActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaluationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_search, "field 'searchTv' and method 'actionClick'");
        target.searchTv = finder.castView(view, R.id.tv_search, "field 'searchTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_search, "field 'searchImg' and method 'actionClick'");
        target.searchImg = finder.castView(view, R.id.iv_search, "field 'searchImg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
        // The publish view is looked up only to attach its listener. A layout without tv_publish
        // still fails here, just as a missing bound view does.
        view = finder.findRequiredView(source, R.id.tv_publish, "method 'actionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.searchTv = null;
        target.searchImg = null;
        target.listView = null;
        target.itemRv = null;
    }
}
