/*
 * Connects the views of a StudentInfoActivity layout to the activity's fields and click handlers,
 * and clears those fields again. bind looks up each view by resource id through the ButterKnife
 * Finder and casts it to the field's type. The option button and the sex, age and class fields get
 * a debouncing listener that forwards the clicked view to optionClick, and the head image forwards
 * to updataHead. unbind nulls every field that bind set, so the views are usable only between the
 * two calls.
 */
package com.galteria.education.teacher.ui.classes.student;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.CircleImageView;
import com.galteria.education.teacher.widget.HeaderView;

public class StudentInfoActivity$$ViewBinder<T extends StudentInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for an id the source does not contain, and the description string
    // names the field and method in its message, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.titleview, "field 'titleview'");
    target.titleview = finder.castView(view, R.id.titleview, "field 'titleview'");
    view = finder.findRequiredView(source, R.id.student_info_option, "field 'student_info_option' and method 'optionClick'");
    target.student_info_option = finder.castView(view, R.id.student_info_option, "field 'student_info_option'");
    // Rapid repeat clicks are suppressed, then the clicked view is handed on so optionClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_student_info_head, "field 'iv_student_info_head' and method 'updataHead'");
    target.iv_student_info_head = finder.castView(view, R.id.iv_student_info_head, "field 'iv_student_info_head'");
    // updataHead takes no argument, so the clicked view is dropped here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updataHead();
      }
    });
    view = finder.findRequiredView(source, R.id.et_student_info_name, "field 'et_student_info_name'");
    target.et_student_info_name = finder.castView(view, R.id.et_student_info_name, "field 'et_student_info_name'");
    // Four views share optionClick as their handler, and the activity tells them apart only by
    // view id.
    view = finder.findRequiredView(source, R.id.et_student_info_sex, "field 'et_student_info_sex' and method 'optionClick'");
    target.et_student_info_sex = finder.castView(view, R.id.et_student_info_sex, "field 'et_student_info_sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_student_info_age, "field 'et_student_info_age' and method 'optionClick'");
    target.et_student_info_age = finder.castView(view, R.id.et_student_info_age, "field 'et_student_info_age'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_student_info_class, "field 'et_student_info_class' and method 'optionClick'");
    target.et_student_info_class = finder.castView(view, R.id.et_student_info_class, "field 'et_student_info_class'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.optionClick(p0);
      }
    });
    // Parent and phone fields are bound without any click listener.
    view = finder.findRequiredView(source, R.id.et_student_info_parent, "field 'et_student_info_parent'");
    target.et_student_info_parent = finder.castView(view, R.id.et_student_info_parent, "field 'et_student_info_parent'");
    view = finder.findRequiredView(source, R.id.et_student_info_phone, "field 'et_student_info_phone'");
    target.et_student_info_phone = finder.castView(view, R.id.et_student_info_phone, "field 'et_student_info_phone'");
  }

  /**
   * Clears each field bound in bind so the activity stops holding the views; listeners remain
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleview = null;
    target.student_info_option = null;
    target.iv_student_info_head = null;
    target.et_student_info_name = null;
    target.et_student_info_sex = null;
    target.et_student_info_age = null;
    target.et_student_info_class = null;
    target.et_student_info_parent = null;
    target.et_student_info_phone = null;
  }
}
