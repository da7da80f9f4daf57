/*
 * Wires the health-knowledge fragment's views and listeners. bind looks up each required view in
 * the source through the finder, casts it into the target's field, and attaches listeners that
 * forward to the target's methods. unbind nulls the seven view fields again. The start and end
 * time fields each get a debounced click forwarder to click and a focus forwarder. The search view
 * gets only a click forwarder and no field. bind must run once the layout exists and before these
 * fields are used.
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

public class HealthCommonSenseFragment$$ViewBinder<T extends HealthCommonSenseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and any methods tied to this id; the finder uses it
    // to describe the failure when the view is absent.
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_evaluate_spin, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.fragment_growup_health_coomon_sense_evaluate_spin, "field 'spinner'");
    // One looked-up view serves the field, the click handler and the focus handler, so all three
    // end up on the same EditText.
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_evaluate_start_time_et, "field 'startEt', method 'click', and method 'startTimeFocusChange'");
    target.startEt = finder.castView(view, R.id.fragment_growup_health_coomon_sense_evaluate_start_time_et, "field 'startEt'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so doClick forwards
    // at most one click per short window to target.click.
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
        // castParam casts the View argument to EditText to match startTimeFocusChange's parameter
        // type; the string arguments only describe the call site if that cast fails.
        target.startTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_evaluate_end_time_et, "field 'endEt', method 'click', and method 'endTimeFocusChange'");
    target.endEt = finder.castView(view, R.id.fragment_growup_health_coomon_sense_evaluate_end_time_et, "field 'endEt'");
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
        target.endTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1
        );
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_evaluate_name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.fragment_growup_health_coomon_sense_evaluate_name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_swipe_container, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.fragment_growup_health_coomon_sense_swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_list, "field 'list'");
    target.list = finder.castView(view, R.id.fragment_growup_health_coomon_sense_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    // The search view is needed only for its click, so it is found but not stored in any field.
    view = finder.findRequiredView(source, R.id.fragment_growup_health_coomon_sense_evaluate_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears only the view fields; the listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.startEt = null;
    target.endEt = null;
    target.nameEt = null;
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
