/*
 * Connects the five layout views of HealthCommonSenseAddActivity to its fields. bind looks up each
 * id in the given source and casts the view to the field's type, and unbind clears the same
 * fields.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class HealthCommonSenseAddActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.HealthCommonSenseAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a missing id fail the bind, and the quoted field description goes
    // into the error message. castView then fits the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.health_add_class_spin, "field 'classSpin'");
    target.classSpin = finder.castView(view, R.id.health_add_class_spin, "field 'classSpin'");
    view = finder.findRequiredView(source, R.id.health_add_title, "field 'titleEt'");
    target.titleEt = finder.castView(view, R.id.health_add_title, "field 'titleEt'");
    view = finder.findRequiredView(source, R.id.health_add_content, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.health_add_content, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.health_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.health_time, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    // Resets every field that bind set, so the target no longer refers to the views.
    target.headerView = null;
    target.classSpin = null;
    target.titleEt = null;
    target.contentEt = null;
    target.timeTv = null;
  }
}
