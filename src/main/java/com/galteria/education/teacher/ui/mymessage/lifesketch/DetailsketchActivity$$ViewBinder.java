/*
 * Connects DetailsketchActivity to its layout. bind finds each required view by id, casts it to
 * the field's type and stores it on the target, and unbind clears those same fields again.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.view.XListView;

public class DetailsketchActivity$$ViewBinder<T extends DetailsketchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout missing student_name or list fails here rather than
     * later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
        target.studentName = finder.castView(view, R.id.student_name, "field 'studentName'");
        view = finder.findRequiredView(source, R.id.list, "field 'listView'");
        target.listView = finder.castView(view, R.id.list, "field 'listView'");
    }

    /**
     * Drops both view references so the target no longer holds them.
     */
    @Override public void unbind(T target) {
        target.studentName = null;
        target.listView = null;
    }
}
