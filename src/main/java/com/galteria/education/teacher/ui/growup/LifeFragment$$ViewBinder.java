/*
 * Looks up the fragment's spinner, swipe container, list and empty-state layout by id, casts each
 * into the matching field on the target, and routes taps on the search view to target.click
 * through a debouncing listener. Each lookup is a required one, so bind must run against a layout
 * that holds all five ids. unbind nulls the four view fields so the fragment stops referencing the
 * views.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class LifeFragment$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.LifeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.life_spin, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.life_spin, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    // The search view is looked up only to attach the listener; no field stores it, which is why
    // unbind clears four fields and not five.
    view = finder.findRequiredView(source, R.id.life_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.spinner = null;
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
