/*
 * Wires the five view fields of SchoolMasterWriteActivity to views in its layout and clears them
 * again. bind looks up each id through the Finder, casts the view to the field's type and stores
 * it; unbind nulls the same fields so the activity no longer holds its views.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class SchoolMasterWriteActivity$$ViewBinder<T extends SchoolMasterWriteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is fetched with findRequiredView, so a layout missing one of these views fails here
   * instead of leaving a null field; the description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_classes_leavemessage_write_title, "field 'et_classes_leavemessage_write_title'");
    target.et_classes_leavemessage_write_title = finder.castView(view, R.id.et_classes_leavemessage_write_title, "field 'et_classes_leavemessage_write_title'");
    view = finder.findRequiredView(source, R.id.et_classes_leavemessage_write_content, "field 'et_classes_leavemessage_write_content'");
    target.et_classes_leavemessage_write_content = finder.castView(view, R.id.et_classes_leavemessage_write_content, "field 'et_classes_leavemessage_write_content'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerview, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.sp_choose_teacher, "field 'sp_choose_teacher'");
    target.sp_choose_teacher = finder.castView(view, R.id.sp_choose_teacher, "field 'sp_choose_teacher'");
    view = finder.findRequiredView(source, R.id.llyt_classes_spinner, "field 'llyt_classes_spinner'");
    target.llyt_classes_spinner = finder.castView(view, R.id.llyt_classes_spinner, "field 'llyt_classes_spinner'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the target stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.et_classes_leavemessage_write_title = null;
    target.et_classes_leavemessage_write_content = null;
    target.headerView = null;
    target.sp_choose_teacher = null;
    target.llyt_classes_spinner = null;
  }
}
