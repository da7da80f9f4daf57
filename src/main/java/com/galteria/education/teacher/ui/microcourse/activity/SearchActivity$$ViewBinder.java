/*
 * Binds SearchActivity's layout views into its fields and sends clicks on five views to its
 * actionClick method. bind looks each view up by id, casts it into the matching field and attaches
 * a click listener, while unbind clears the fields. bind must run before the activity touches
 * these fields, and after unbind they are null.
 */
package com.galteria.education.teacher.ui.microcourse.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so a
    // missing view shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tv_hot' and method 'actionClick'");
    target.tv_hot = finder.castView(view, R.id.tv_hot, "field 'tv_hot'");
    // DebouncingOnClickListener drops clicks that arrive while another is being handled, so a
    // double tap does not call actionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_teacher, "field 'publish_teacher' and method 'actionClick'");
    target.publish_teacher = finder.castView(view, R.id.tv_publish_teacher, "field 'publish_teacher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_course_sort, "field 'course_sort' and method 'actionClick'");
    target.course_sort = finder.castView(view, R.id.tv_course_sort, "field 'course_sort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_time, "field 'publish_time' and method 'actionClick'");
    target.publish_time = finder.castView(view, R.id.tv_publish_time, "field 'publish_time'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    // The search icon has no field of its own, so only its click listener is attached.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared, and the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_hot = null;
    target.publish_teacher = null;
    target.course_sort = null;
    target.publish_time = null;
  }
}
