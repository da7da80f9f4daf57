/*
 * Wires the three view fields of SchoolDailyFoodWriteActivity to its layout. bind looks up each
 * required view by id in source and casts it into the matching field, and unbind nulls those same
 * three fields.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class SchoolDailyFoodWriteActivity$$ViewBinder<T extends SchoolDailyFoodWriteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs findRequiredView with castView, and the quoted field name is the label
   * reported when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerview, "field 'headview'");
    target.headview = finder.castView(view, R.id.headerview, "field 'headview'");
    view = finder.findRequiredView(source, R.id.et_school_dailyfood_write_time, "field 'et_school_dailyfood_write_time'");
    target.et_school_dailyfood_write_time = finder.castView(view, R.id.et_school_dailyfood_write_time, "field 'et_school_dailyfood_write_time'");
    view = finder.findRequiredView(source, R.id.et_school_dailyfood_write_content, "field 'et_school_dailyfood_write_content'");
    target.et_school_dailyfood_write_content = finder.castView(view, R.id.et_school_dailyfood_write_content, "field 'et_school_dailyfood_write_content'");
  }

  /**
   * Clears exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.headview = null;
    target.et_school_dailyfood_write_time = null;
    target.et_school_dailyfood_write_content = null;
  }
}
