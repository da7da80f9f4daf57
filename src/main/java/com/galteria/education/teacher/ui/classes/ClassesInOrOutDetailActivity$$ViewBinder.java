/*
 * Fills the four view fields of ClassesInOrOutDetailActivity from its layout and clears them
 * again. bind looks up each id with findRequiredView, so a layout without one of these ids fails
 * at bind time. castView then gives each view its field's declared type, and the quoted text names
 * the field in that failure message.
 */
package com.galteria.education.teacher.ui.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class ClassesInOrOutDetailActivity$$ViewBinder<T extends ClassesInOrOutDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_classes_in_out_studentName, "field 'classes_tv_studentName'");
    target.classes_tv_studentName = finder.castView(view, R.id.tv_classes_in_out_studentName, "field 'classes_tv_studentName'");
    view = finder.findRequiredView(source, R.id.tv_classes_in_out_time, "field 'classes_time'");
    target.classes_time = finder.castView(view, R.id.tv_classes_in_out_time, "field 'classes_time'");
    view = finder.findRequiredView(source, R.id.tv_classes_in_out_type, "field 'inOutType'");
    target.inOutType = finder.castView(view, R.id.tv_classes_in_out_type, "field 'inOutType'");
    view = finder.findRequiredView(source, R.id.iv_classes_in_out, "field 'classes_iv'");
    target.classes_iv = finder.castView(view, R.id.iv_classes_in_out, "field 'classes_iv'");
  }

  /**
   * Drops every reference set in bind, so the activity must not use these views after unbinding
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.classes_tv_studentName = null;
    target.classes_time = null;
    target.inOutType = null;
    target.classes_iv = null;
  }
}
