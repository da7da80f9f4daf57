/*
 * Binds the email list activity's list, swipe container, header and empty-state layout from the
 * layout by id, and unbind sets them back to null. Every lookup uses findRequiredView followed by
 * castView.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class SchoolMasterEmailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.school.SchoolMasterEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing; castView then checks
    // the view matches the field's type.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headView'");
    target.headView = finder.castView(view, R.id.headerview, "field 'headView'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'sv_no_content'");
    target.sv_no_content = finder.castView(view, R.id.sv_no_content, "field 'sv_no_content'");
  }

  /**
   * Clears exactly the four fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.swipe_container = null;
    target.headView = null;
    target.sv_no_content = null;
  }
}
