/*
 * Connects the morning check fragment to its inflated layout. Each required view is found by id in
 * the source, cast, and stored in a fragment field. The two date fields and the search button get
 * click listeners that all forward to the fragment's click method, and the date fields also
 * forward focus changes. unbind later sets the six stored view fields back to null.
 */
package com.galteria.education.teacher.ui.growup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;

public class MorningCheckFragment$$ViewBinder<T extends MorningCheckFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field and methods in that error.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'sv_no_content'");
    target.sv_no_content = finder.castView(view, R.id.sv_no_content, "field 'sv_no_content'");
    view = finder.findRequiredView(source, R.id.class_photo_spin, "field 'classSpin'");
    target.classSpin = finder.castView(view, R.id.class_photo_spin, "field 'classSpin'");
    view = finder.findRequiredView(source, R.id.morningcheck_start_time_et, "field 'startTime', method 'click', and method 'startTimeFocusChange'");
    target.startTime = finder.castView(view, R.id.morningcheck_start_time_et, "field 'startTime'");
    // DebouncingOnClickListener ignores clicks that follow another one too closely, so a quick
    // double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
          View p0,
          boolean p1
      ) {
        // castParam turns the plain View into the EditText that startTimeFocusChange expects, and
        // the names are used only in the error if the cast fails.
        target.startTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.morningcheck_end_time_et, "field 'endTime', method 'click', and method 'endTimeFocusChange'");
    target.endTime = finder.castView(view, R.id.morningcheck_end_time_et, "field 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
          View p0,
          boolean p1
      ) {
        target.endTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1);
      }
    });
    // The search button only gets a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_classes_work_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the stored fields are cleared here, and the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.swipe_container = null;
    target.sv_no_content = null;
    target.classSpin = null;
    target.startTime = null;
    target.endTime = null;
  }
}
