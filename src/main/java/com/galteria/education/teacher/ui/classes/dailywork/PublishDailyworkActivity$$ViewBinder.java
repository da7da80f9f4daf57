/*
 * Binds PublishDailyworkActivity's class label, title field and content field from the given
 * source. Taps on the class label and on the confirm button both go to actionClick. unbind clears
 * the three fields afterwards.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class PublishDailyworkActivity$$ViewBinder<T extends PublishDailyworkActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The class label is both a bound field and a click target, so the same view gets a field
        // assignment and a listener. findRequiredView fails with the description string if the id
        // is absent.
        view = finder.findRequiredView(source, R.id.tv_classes, "field 'tv_classes' and method 'actionClick'");
        target.tv_classes = finder.castView(view, R.id.tv_classes, "field 'tv_classes'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        // The confirm button is only a click target, so it is not stored and unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.tv_ensure, "method 'actionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_classes = null;
        target.tv_title = null;
        target.tv_content = null;
    }
}
