/*
 * Connects a LifeStudentActivity instance to its inflated layout. bind looks up each required view
 * by id, casts it into the matching target field, and attaches listeners that forward clicks and
 * focus changes to the activity's handlers. Each of the two date fields gets a debounced click
 * listener routed to click and a focus listener routed to its own focus handler. The search view
 * gets only the click listener and is kept in no field. unbind clears the six view fields but does
 * not remove the listeners from the views.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class LifeStudentActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.LifeStudentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerView, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerView, "field 'headerView'");
    // The description string names each target member tied to this view, and findRequiredView uses
    // it when it reports the view as missing.
    view = finder.findRequiredView(source, R.id.life_start_time_et, "field 'startEt', method 'click', and method 'startTimeFocusChange'");
    target.startEt = finder.castView(view, R.id.life_start_time_et, "field 'startEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        // castParam checks that the focused view is an EditText before passing it on, because the
        // handler's first parameter is typed EditText.
        target.startTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "startTimeFocusChange", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.life_end_time_et, "field 'endEt', method 'click', and method 'endTimeFocusChange'");
    target.endEt = finder.castView(view, R.id.life_end_time_et, "field 'endEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.endTimeFocusChange(finder.<EditText>castParam(p0, "onFocusChange", 0, "endTimeFocusChange", 0), p1);
      }
    });
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    view = finder.findRequiredView(source, R.id.life_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.startEt = null;
    target.endEt = null;
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
