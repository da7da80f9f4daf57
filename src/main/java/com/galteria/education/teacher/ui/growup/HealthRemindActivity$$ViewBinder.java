/*
 * Connects the views of the health reminder screen to the activity's fields and listeners. bind
 * looks up each required view in the given source, casts it into the matching target field, and
 * attaches handlers that forward into the activity. Each of the two time fields gets a debounced
 * click handler that calls click and a focus handler that calls its own focus method. The search
 * view gets only a click handler. unbind clears the seven view fields that bind set, but the
 * listeners stay attached to the views.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class HealthRemindActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.HealthRemindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener block must directly follow the
        // lookup of the view it belongs to.
        View view;
        view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
        target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
        view = finder.findRequiredView(source, R.id.remind_spin, "field 'spinner'");
        target.spinner = finder.castView(view, R.id.remind_spin, "field 'spinner'");
        // The description lists every binding on this view, so the error raised when the view is
        // absent can name the field and both methods that needed it.
        view = finder.findRequiredView(source, R.id.remind_start_time_et, "field 'startEt', method 'click', and method 'startTimeFocusChange'");
        target.startEt = finder.castView(view, R.id.remind_start_time_et, "field 'startEt'");
        // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
        // double tap opens the picker only once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(
                                p0
                        );
                    }
                }
        );
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(
                    android.view.View p0,
boolean p1) {
                // castParam turns the raw View into the EditText that startTimeFocusChange expects
                // as its first argument. The index arguments identify the listener and the target
                // parameter if that cast fails.
                target.startTimeFocusChange(
                        finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1
                );
            }
        });
        view = finder.findRequiredView(source, R.id.remind_end_time_et, "field 'endEt', method 'click', and method 'endTimeFocusChange'");
        target.endEt = finder.castView(view, R.id.remind_end_time_et, "field 'endEt'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(
                                p0
                        );
                    }
                }
        );
        view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(
                    android.view.View p0,
boolean p1) {
                target.endTimeFocusChange(
                        finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1
                );
            }
        });
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
        target.swipe = finder.castView(view, R.id.swipe_container, "field 'swipe'");
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
        target.noContentLayout = finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
        // Only a click listener is attached here, because the activity keeps no field for the
        // search view.
        view = finder.findRequiredView(source, R.id.remind_search, "method 'click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.click(
                                p0
                        );
                    }
                }
        );
    }

    /**
     * Drops the activity's references to the bound views. The listeners set in bind are not
     * removed from the views.
     */
    @Override
    public void unbind(T target) {
        target.headerView = null;
        target.spinner = null;
        target.startEt = null;
        target.endEt = null;
        target.swipe = null;
        target.list = null;
        target.noContentLayout = null;
    }
}
