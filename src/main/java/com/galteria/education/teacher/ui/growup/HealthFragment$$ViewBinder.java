/*
 * Connects HealthFragment to its inflated layout: each required view is looked up by id in source,
 * cast, and stored in the matching target field. Both date fields and the search view get
 * debounced click listeners that route to target.click. The date fields also get focus listeners
 * that call the start or end focus handler with the view cast to EditText. bind must run before
 * the fragment touches any of these fields, which is why HealthFragment.onCreateView binds before
 * initSpinner and initData. unbind only nulls the seven fields.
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

public class HealthFragment$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.HealthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so a
    // layout missing any of these ids breaks binding at once rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'sv_no_content'");
    target.sv_no_content = finder.castView(view, R.id.sv_no_content, "field 'sv_no_content'");
    view = finder.findRequiredView(source, R.id.health_spin, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.health_spin, "field 'spinner'");
    // One view carries a field, a click method and a focus method, so the description names all
    // three for any lookup error.
    view = finder.findRequiredView(source, R.id.health_start_time_et, "field 'startTimeEt', method 'click', and method 'startTimeFocusChange'");
    target.startTimeEt = finder.castView(view, R.id.health_start_time_et, "field 'startTimeEt'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap opens the date popup once.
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
        // castParam converts the listener's View argument to the EditText the handler declares,
        // naming the listener and method if the cast fails.
        target.startTimeFocusChange(
            finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), 
            p1);
      }
    });
    view = finder.findRequiredView(source, R.id.health_end_time_et, "field 'endTimeEt', method 'click', and method 'endTimeFocusChange'");
    target.endTimeEt = finder.castView(view, R.id.health_end_time_et, "field 'endTimeEt'");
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
        target.endTimeFocusChange(
            finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), 
            p1);
      }
    });
    view = finder.findRequiredView(source, R.id.health_name_et, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.health_name_et, "field 'nameEt'");
    // The search view is bound only for its click, so no target field holds it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.health_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.swipe_container = null;
    target.sv_no_content = null;
    target.spinner = null;
    target.startTimeEt = null;
    target.endTimeEt = null;
    target.nameEt = null;
  }
}
