/*
 * Binds the fragment's three views to its fields. bind finds each view by id in the source,
 * requires it to exist, casts it to the field's type and assigns it. unbind sets the same three
 * fields back to null, so the fragment stops holding the views.
 */
package com.galteria.education.teacher.ui.school;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;

public class TeacherReceiveFragment$$ViewBinder<T extends com.galteria.education.teacher.ui.school.TeacherReceiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a missing or wrongly typed view is
    // reported against that field.
    view = (View) finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (AutoLoadListView) finder.castView(view, R.id.list, "field 'list'");
    view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = (View) finder.findRequiredView(source, R.id.sv_no_content, "field 'sv_no_content'");
    target.sv_no_content = (LinearLayout) finder.castView(view, R.id.sv_no_content, "field 'sv_no_content'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.swipe_container = null;
    target.sv_no_content = null;
  }
}
