/*
 * Connects StudentListActivity's fields to views in its layout and later clears them. bind looks
 * up the confirm text view, the swipe-refresh container and the auto-loading list by id, and casts
 * each one to its field type. Taps on the confirm view are passed to ensureClick. unbind sets the
 * three fields back to null.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;

public class StudentListActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.weeklyevaluate.StudentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tv_ensure' and method 'ensureClick'");
        target.tv_ensure = finder.castView(view, R.id.tv_ensure, "field 'tv_ensure'");
        // The debouncing listener ignores a tap that arrives before the previous one has been
        // handled, so one quick double tap runs ensureClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ensureClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
        target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        target.tv_ensure = null;
        target.swipe_container = null;
        target.list = null;
    }
}
