/*
 * Connects the health-record search screen's views to the activity's fields and click handler.
 * bind finds each required view in the source by id, casts it into the matching field, and gives
 * the two date fields, the search icon and the clear label debouncing click listeners. All four
 * listeners forward to chooseTimeClick. unbind nulls the same five fields so the activity stops
 * holding the views.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class SearchHealthRecordActivity$$ViewBinder<T extends SearchHealthRecordActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field, and the method where there is one, for the error
        // raised when a required view is missing from the layout.
        view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
        target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
        view = finder.findRequiredView(source, R.id.et_start_time, "field 'start_time' and method 'chooseTimeClick'");
        target.start_time = finder.castView(view, R.id.et_start_time, "field 'start_time'");
        // The debouncing listener drops rapid repeat taps, so one tap on the start date opens the
        // picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseTimeClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_end_time, "field 'end_time' and method 'chooseTimeClick'");
        target.end_time = finder.castView(view, R.id.et_end_time, "field 'end_time'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseTimeClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_search_name, "field 'search_name'");
        target.search_name = finder.castView(view, R.id.et_search_name, "field 'search_name'");
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
        // The search icon and the clear label get no field, only a listener; chooseTimeClick tells
        // all four sources apart by view id.
        view = finder.findRequiredView(source, R.id.iv_search, "method 'chooseTimeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseTimeClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_clear_search, "method 'chooseTimeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseTimeClick(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.itemRv = null;
        target.start_time = null;
        target.end_time = null;
        target.search_name = null;
        target.listView = null;
    }
}
