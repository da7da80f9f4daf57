/*
 * Binds the seven view fields of the add-score screen to the views with matching ids in the given
 * source, and releases them on unbind. bind looks each id up with findRequiredView, which throws
 * when the view is absent and names the field in the message. castView then converts the view to
 * the field's declared type. unbind sets every field back to null so the target no longer holds
 * the views.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class ScoreAddActivity$$ViewBinder<T extends ScoreAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same id and description go to both calls, so a missing view and a view of the wrong type
   * are both reported against the same field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_add_subject, "field 'sp_add_subject'");
    target.sp_add_subject = finder.castView(view, R.id.sp_add_subject, "field 'sp_add_subject'");
    view = finder.findRequiredView(source, R.id.sp_add_class, "field 'sp_add_class'");
    target.sp_add_class = finder.castView(view, R.id.sp_add_class, "field 'sp_add_class'");
    view = finder.findRequiredView(source, R.id.sp_add_student, "field 'sp_add_student'");
    target.sp_add_student = finder.castView(view, R.id.sp_add_student, "field 'sp_add_student'");
    view = finder.findRequiredView(source, R.id.sp_add_term, "field 'sp_add_term'");
    target.sp_add_term = finder.castView(view, R.id.sp_add_term, "field 'sp_add_term'");
    view = finder.findRequiredView(source, R.id.et_add_score, "field 'et_add_score'");
    target.et_add_score = finder.castView(view, R.id.et_add_score, "field 'et_add_score'");
    view = finder.findRequiredView(source, R.id.et_add_rank, "field 'et_add_rank'");
    target.et_add_rank = finder.castView(view, R.id.et_add_rank, "field 'et_add_rank'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerview'");
    target.headerview = finder.castView(view, R.id.headerview, "field 'headerview'");
  }

  @Override public void unbind(T target) {
    target.sp_add_subject = null;
    target.sp_add_class = null;
    target.sp_add_student = null;
    target.sp_add_term = null;
    target.et_add_score = null;
    target.et_add_rank = null;
    target.headerview = null;
  }
}
