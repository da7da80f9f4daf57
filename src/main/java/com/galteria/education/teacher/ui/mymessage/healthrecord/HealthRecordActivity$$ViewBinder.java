/*
 * Connects the health record screen's views to its fields by id, so its code must match the ids
 * and field names in HealthRecordActivity. The publish button and the two search views all route
 * their clicks to the one handler chooseTimeClick, which tells them apart by view id. unbind
 * clears the four view fields but does not remove the click listeners.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class HealthRecordActivity$$ViewBinder<T extends HealthRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the layout, and the quoted description
        // is used in that error.
        view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
        view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'chooseTimeClick'");
        target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTimeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'chooseTimeClick'");
        target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTimeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        // tv_publish only gets a click listener, because the activity keeps no field for it.
        view = finder.findRequiredView(source, R.id.tv_publish, "method 'chooseTimeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseTimeClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.itemRv = null;
        target.tv_search = null;
        target.iv_search = null;
        target.listView = null;
    }
}
