/*
 * Connects the seven views of the in/out layout to the fields of a ClassesInOrOutActivity and
 * disconnects them. They are a list, its swipe container, a no-content panel, the header, a
 * spinner and two time inputs. The source must contain every id below, since bind uses
 * findRequiredView for each and stops at the first one missing.
 */
package com.galteria.education.teacher.ui.classes;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;

public class ClassesInOrOutActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.ClassesInOrOutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id and casts it to the field's declared type; a failed cast
   * reports the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classes_in_out_list, "field 'list'");
    target.list = finder.castView(view, R.id.classes_in_out_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.swipe_classes_in_container, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe_classes_in_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'sv_no_content'");
    target.sv_no_content = finder.castView(view, R.id.sv_no_content, "field 'sv_no_content'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerview'");
    target.headerview = finder.castView(view, R.id.headerview, "field 'headerview'");
    view = finder.findRequiredView(source, R.id.class_in_out_spin, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.class_in_out_spin, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.class_in_out_start_time_et, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.class_in_out_start_time_et, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.class_in_out_end_time_et, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.class_in_out_end_time_et, "field 'endTime'");
  }

  /**
   * Nulls all seven fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.swipe = null;
    target.sv_no_content = null;
    target.headerview = null;
    target.spinner = null;
    target.startTime = null;
    target.endTime = null;
  }
}
