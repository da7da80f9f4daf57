/*
 * Connects HealthRemindFragment's annotated fields and handlers to the views of an inflated
 * layout. bind looks up each ID in source through the finder, casts the view to the field's type
 * and stores it on target. It then attaches listeners that forward events to the target's click
 * and focus methods. unbind clears the stored fields.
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

public class HealthRemindFragment$$ViewBinder<T extends HealthRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is missing from source; the quoted text names the field
    // and methods, so the error says which binding failed.
    view = finder.findRequiredView(source, R.id.fragment_remind_health_spin, "field 'spinner'");
    target.spinner = finder.<Spinner>castView(view, R.id.fragment_remind_health_spin, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.fragment_remind_health_start_time_et, "field 'startEt', method 'click', and method 'startTimeFocusChange'");
    target.startEt = finder.<EditText>castView(view, R.id.fragment_remind_health_start_time_et, "field 'startEt'");
    // The two date fields and the search view share one click handler; the debouncing listener
    // drops repeat clicks that arrive before the previous one has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0
        );
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0, boolean p1
      ) {
        // castParam narrows the listener's View argument to EditText to match
        // startTimeFocusChange; the indexes identify the parameter in any cast error.
        target.startTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_remind_health_end_time_et, "field 'endEt', method 'click', and method 'endTimeFocusChange'");
    target.endEt = finder.<EditText>castView(view, R.id.fragment_remind_health_end_time_et, "field 'endEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0
        );
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(
        View p0, boolean p1
      ) {
        target.endTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_remind_health_swipe_container, "field 'swipe'");
    target.swipe = finder.<SwipeRefreshLayout>castView(view, R.id.fragment_remind_health_swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.fragment_remind_health_list, "field 'list'");
    target.list = finder.<AutoLoadListView>castView(view, R.id.fragment_remind_health_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = finder.<LinearLayout>castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    // The search view has a click binding but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fragment_remind_health_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0
        );
      }
    });
  }

  /**
   * Nulls every bound field so the fragment stops holding its views; the listeners set in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.startEt = null;
    target.endEt = null;
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
