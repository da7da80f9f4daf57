/*
 * Wires the five view fields of ClassesLeaveMessageActivity to its layout and routes taps on the
 * add-photo image to addPhoto. Each view is fetched with findRequiredView, so a missing id fails
 * at bind time, and castView gives it the field's type.
 */
package com.galteria.education.teacher.ui.classes;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class ClassesLeaveMessageActivity$$ViewBinder<T extends ClassesLeaveMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_classes_leavemessage_write_title, "field 'et_classes_leavemessage_write_title'");
    target.et_classes_leavemessage_write_title = finder.castView(view, R.id.et_classes_leavemessage_write_title, "field 'et_classes_leavemessage_write_title'");
    view = finder.findRequiredView(source, R.id.et_classes_leavemessage_write_content, "field 'et_classes_leavemessage_write_content'");
    target.et_classes_leavemessage_write_content = finder.castView(view, R.id.et_classes_leavemessage_write_content, "field 'et_classes_leavemessage_write_content'");
    view = finder.findRequiredView(source, R.id.iv_classes_leavemessage_write_add_photo, "field 'iv_classes_leavemessage_write_add_photo' and method 'addPhoto'");
    target.iv_classes_leavemessage_write_add_photo = finder.castView(view, R.id.iv_classes_leavemessage_write_add_photo, "field 'iv_classes_leavemessage_write_add_photo'");
    // The debouncing listener drops clicks that arrive in rapid succession, so a quick double tap
    // opens the action sheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto(p0);
      }
    });
    // setListener runs after bind and attaches the submit handler to headerView, so this field
    // must be set first.
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerview, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.sp_choose_teacher, "field 'sp_choose_teacher'");
    target.sp_choose_teacher = finder.castView(view, R.id.sp_choose_teacher, "field 'sp_choose_teacher'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the image view.
   */
  @Override public void unbind(T target) {
    target.et_classes_leavemessage_write_title = null;
    target.et_classes_leavemessage_write_content = null;
    target.iv_classes_leavemessage_write_add_photo = null;
    target.headerView = null;
    target.sp_choose_teacher = null;
  }
}
