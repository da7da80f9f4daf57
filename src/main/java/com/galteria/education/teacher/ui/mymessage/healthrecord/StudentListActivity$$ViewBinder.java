/*
 * Connects the student picker's views to the activity's fields. bind finds the confirm label, the
 * refresh container and the list by id and casts each into its field. The confirm label also gets
 * a debouncing click listener that calls ensureClick. unbind nulls the three fields.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;

public class StudentListActivity$$ViewBinder<T extends StudentListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The confirm label is both a field and a click source, so one lookup serves both.
        view = finder.findRequiredView(source, R.id.tv_ensure, "field 'tv_ensure' and method 'ensureClick'");
        target.tv_ensure = finder.castView(view, R.id.tv_ensure, "field 'tv_ensure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ensureClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
        target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
    }

    /**
     * Only the fields are cleared; the confirm label's listener stays attached.
     */
    @Override
    public void unbind(T target) {
        target.tv_ensure = null;
        target.swipe_container = null;
        target.list = null;
    }
}
