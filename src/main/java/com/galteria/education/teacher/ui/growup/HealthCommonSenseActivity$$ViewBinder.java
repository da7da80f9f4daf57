/*
 * Connects the health list screen's layout views and listeners to its activity. bind finds each
 * view by id, stores it in the matching field of the target, and for some views attaches listeners
 * that forward to the target's methods. Both date fields forward clicks and focus changes, while
 * the search button only forwards clicks. unbind clears the stored fields. After unbind, the
 * target keeps no references to the old views.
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
import com.galteria.education.teacher.widget.HeaderView;

public class HealthCommonSenseActivity$$ViewBinder<T extends HealthCommonSenseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's required lookups throw when an id is missing from the layout, so a renamed or
   * removed view fails here at bind time. The quoted string only labels that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.evaluate_spin, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.evaluate_spin, "field 'spinner'");
    // The start field takes three bindings at once: the field, a click handler and a focus
    // handler. Its description string names all three for the error message.
    view = finder.findRequiredView(source, R.id.evaluate_start_time_et, "field 'startEt', method 'click', and method 'startTimeFocusChange'");
    target.startEt = finder.castView(view, R.id.evaluate_start_time_et, "field 'startEt'");
    // DebouncingOnClickListener collapses rapid repeat taps, so click runs once per burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0, boolean p1
        ) {
          // castParam converts the plain View to the EditText type that startTimeFocusChange
          // declares. The hasFocus flag is passed through unchanged.
          target.startTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.evaluate_end_time_et, "field 'endEt', method 'click', and method 'endTimeFocusChange'");
    target.endEt = finder.castView(view, R.id.evaluate_end_time_et, "field 'endEt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0, boolean p1
        ) {
          target.endTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1);
        }
      });
    view = finder.findRequiredView(source, R.id.evaluate_name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.evaluate_name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    // The search button is looked up only to attach a listener. It has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.evaluate_search, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only fields are cleared. The listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.headerView = null;
    target.spinner = null;
    target.startEt = null;
    target.endEt = null;
    target.nameEt = null;
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
