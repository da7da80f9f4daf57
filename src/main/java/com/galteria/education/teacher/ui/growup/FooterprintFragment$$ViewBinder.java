/*
 * Binds FooterprintFragment's views. The spinner, swipe container, list and no-content layout are
 * each looked up as required views, cast and stored on the target. The search button gets a
 * debouncing click listener that forwards the click to target.click. unbind clears the four view
 * fields but leaves that listener on the button.
 */
package com.galteria.education.teacher.ui.growup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;

public class FooterprintFragment$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.FooterprintFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footerprint_spin, "field 'spinner'");
    target.spinner = (Spinner) finder.castView(view, R.id.footerprint_spin, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
    target.swipe = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (AutoLoadListView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = (LinearLayout) finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
    // The search view is needed only to attach the listener, so it is not kept in a field. Its
    // description names the bound method so the finder's error can point to it.
    view = finder.findRequiredView(source, R.id.footerprint_search, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.spinner = null;
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
