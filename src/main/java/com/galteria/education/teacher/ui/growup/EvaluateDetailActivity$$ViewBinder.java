/*
 * Looks up the five views of the evaluation detail screen by resource id in the given source and
 * stores each one in the matching field of the activity, then clears the same fields on unbind.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class EvaluateDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.EvaluateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // source, so the layout must already be in place before bind runs; castView then converts the
    // view to the field's declared type.
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.evalute_add_content, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.evalute_add_content, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.evaluate_class_name, "field 'className'");
    target.className = finder.castView(view, R.id.evaluate_class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.evaluate_student_name, "field 'studentName'");
    target.studentName = finder.castView(view, R.id.evaluate_student_name, "field 'studentName'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_school_news_details_time, "field 'time'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the view references, so the activity must not touch these
    // fields after unbind.
    target.headerView = null;
    target.contentEt = null;
    target.className = null;
    target.studentName = null;
    target.time = null;
  }
}
