/*
 * Connects ClassesWorkWriteActivity's layout views to its fields and sends clicks on its thirteen
 * EditText fields to the activity's action method. bind looks up each id in the source through the
 * Finder, casts the view to the field's type and assigns it on the target. For each EditText it
 * then installs a debounced listener that calls target.action with the clicked view. headerView is
 * only looked up and stored. unbind sets every field that bind assigned back to null, so the
 * target no longer holds the views.
 */
package com.galteria.education.teacher.ui.classes;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class ClassesWorkWriteActivity$$ViewBinder<T extends ClassesWorkWriteActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Part of ButterKnife.ViewBinder. Every lookup uses findRequiredView, so a layout missing any
     * of these ids fails here. The error text is the description string, which names the field and
     * the method. Once bind returns, all fourteen fields are non-null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused. Each block finds a view, stores it and attaches that same view's
        // listener before the next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.et_classes_work_class, "field 'et_classes_work_class' and method 'action'");
        target.et_classes_work_class = finder.castView(view, R.id.et_classes_work_class, "field 'et_classes_work_class'");
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls action once rather than twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // All thirteen listeners call the same method, and action tells the fields apart
                // by the view's id.
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_term, "field 'et_classes_work_term' and method 'action'");
        target.et_classes_work_term = finder.castView(view, R.id.et_classes_work_term, "field 'et_classes_work_term'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_time_start, "field 'et_classes_work_time_start' and method 'action'");
        target.et_classes_work_time_start = finder.castView(view, R.id.et_classes_work_time_start, "field 'et_classes_work_time_start'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        // The two date fields get the same action listener, but action ignores their ids, so
        // tapping them does nothing unless a later listener replaces this one.
        view = finder.findRequiredView(source, R.id.et_classes_work_time_end, "field 'et_classes_work_time_end' and method 'action'");
        target.et_classes_work_time_end = finder.castView(view, R.id.et_classes_work_time_end, "field 'et_classes_work_time_end'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_week, "field 'et_classes_work_week' and method 'action'");
        target.et_classes_work_week = finder.castView(view, R.id.et_classes_work_week, "field 'et_classes_work_week'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        // The eight morning and afternoon slots follow the same pattern as the fields above. They
        // are the only ids for which action does anything.
        view = finder.findRequiredView(source, R.id.et_classes_work_morning_1, "field 'et_classes_work_morning_1' and method 'action'");
        target.et_classes_work_morning_1 = finder.castView(view, R.id.et_classes_work_morning_1, "field 'et_classes_work_morning_1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_morning_2, "field 'et_classes_work_morning_2' and method 'action'");
        target.et_classes_work_morning_2 = finder.castView(view, R.id.et_classes_work_morning_2, "field 'et_classes_work_morning_2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_morning_3, "field 'et_classes_work_morning_3' and method 'action'");
        target.et_classes_work_morning_3 = finder.castView(view, R.id.et_classes_work_morning_3, "field 'et_classes_work_morning_3'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_morning_4, "field 'et_classes_work_morning_4' and method 'action'");
        target.et_classes_work_morning_4 = finder.castView(view, R.id.et_classes_work_morning_4, "field 'et_classes_work_morning_4'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_afternoon_1, "field 'et_classes_work_afternoon_1' and method 'action'");
        target.et_classes_work_afternoon_1 = finder.castView(view, R.id.et_classes_work_afternoon_1, "field 'et_classes_work_afternoon_1'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_afternoon_2, "field 'et_classes_work_afternoon_2' and method 'action'");
        target.et_classes_work_afternoon_2 = finder.castView(view, R.id.et_classes_work_afternoon_2, "field 'et_classes_work_afternoon_2'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_afternoon_3, "field 'et_classes_work_afternoon_3' and method 'action'");
        target.et_classes_work_afternoon_3 = finder.castView(view, R.id.et_classes_work_afternoon_3, "field 'et_classes_work_afternoon_3'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_classes_work_afternoon_4, "field 'et_classes_work_afternoon_4' and method 'action'");
        target.et_classes_work_afternoon_4 = finder.castView(view, R.id.et_classes_work_afternoon_4, "field 'et_classes_work_afternoon_4'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.action(p0);
            }
        });
        // headerView gets no click binding here; the activity sets its send listener itself after
        // bind returns.
        view = finder.findRequiredView(source, R.id.headerview, "field 'headerView'");
        target.headerView = finder.castView(view, R.id.headerview, "field 'headerView'");
    }

    /**
     * Clears exactly the fourteen fields that bind assigned, in the same order. Listeners already
     * set on the views are left in place.
     */
    @Override
    public void unbind(T target) {
        target.et_classes_work_class = null;
        target.et_classes_work_term = null;
        target.et_classes_work_time_start = null;
        target.et_classes_work_time_end = null;
        target.et_classes_work_week = null;
        target.et_classes_work_morning_1 = null;
        target.et_classes_work_morning_2 = null;
        target.et_classes_work_morning_3 = null;
        target.et_classes_work_morning_4 = null;
        target.et_classes_work_afternoon_1 = null;
        target.et_classes_work_afternoon_2 = null;
        target.et_classes_work_afternoon_3 = null;
        target.et_classes_work_afternoon_4 = null;
        target.headerView = null;
    }
}
