/*
 * Wires the evaluation screen's views into an EvaluateFragment. bind looks up each required view
 * by resource id, casts it and stores it in the target's fields, then attaches listeners that
 * forward to the target. Both date fields and the search view send clicks to the same
 * target.click, so that one method tells them apart by view id. The date fields also forward focus
 * changes to their own handlers. unbind clears the seven view fields but leaves the listeners
 * attached to the views.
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

public class EvaluateFragment$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.EvaluateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the inflated layout lacks this id, so
    // every id used here must exist in fragment_growup_evaluate.
    view = finder.findRequiredView(source, R.id.evaluate_spin, "field 'spinner'");
    target.spinner = (Spinner) finder.castView(view, R.id.evaluate_spin, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.evaluate_start_time_et, "field 'startEt', method 'click', and method 'startTimeFocusChange'");
    target.startEt = (EditText) finder.castView(view, R.id.evaluate_start_time_et, "field 'startEt'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the picker
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        // castParam casts the focused view to EditText to match the first parameter type of
        // startTimeFocusChange.
        target.startTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_end_time_et, "field 'endEt', method 'click', and method 'endTimeFocusChange'");
    target.endEt = (EditText) finder.castView(view, R.id.evaluate_end_time_et, "field 'endEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.endTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_name_et, "field 'nameEt'");
    target.nameEt = (EditText) finder.castView(view, R.id.evaluate_name_et, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
    target.swipe = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (AutoLoadListView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = (LinearLayout) finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    // The search view only gets a click listener and no field holds it, which is why unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.evaluate_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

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
