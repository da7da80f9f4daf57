/*
 * Connects WeeklyEvaDetailActivity's fields to views in its layout and later clears them. bind
 * finds the photo, name, time, editable description and action views by id, and casts each one to
 * its field type. Taps on the action view are sent to updateClick. unbind sets all five fields
 * back to null.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class WeeklyEvaDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.weeklyevaluate.WeeklyEvaDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
        target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
        view = finder.findRequiredView(source, R.id.tv_name_weekly, "field 'tv_name_weekly'");
        target.tv_name_weekly = finder.castView(view, R.id.tv_name_weekly, "field 'tv_name_weekly'");
        view = finder.findRequiredView(source, R.id.tv_time_weekly, "field 'tv_time_weekly'");
        target.tv_time_weekly = finder.castView(view, R.id.tv_time_weekly, "field 'tv_time_weekly'");
        view = finder.findRequiredView(source, R.id.tv_descrption, "field 'tv_descrption'");
        target.tv_descrption = finder.castView(view, R.id.tv_descrption, "field 'tv_descrption'");
        // The field is named update but the view id is tv_update. Both the lookup and the click
        // wiring use the id.
        view = finder.findRequiredView(source, R.id.tv_update, "field 'update' and method 'updateClick'");
        target.update = finder.castView(view, R.id.tv_update, "field 'update'");
        // The debouncing listener ignores a second tap that arrives before the first is handled.
        // Because updateClick works in two taps, this stops one quick double tap from going
        // straight from editing to submitting.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.iv_photo = null;
        target.tv_name_weekly = null;
        target.tv_time_weekly = null;
        target.tv_descrption = null;
        target.update = null;
    }
}
