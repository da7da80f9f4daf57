/*
 * Binds the three views of FooterprintDetailActivity by resource id. bind looks each one up as a
 * required view, casts it to the field's type and stores it on the target. unbind sets the same
 * fields back to null.
 */
package com.galteria.education.teacher.ui.growup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;

public class FooterprintDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.growup.FooterprintDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text the finder uses to name the view in its error when
    // that view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe'");
    target.swipe = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (AutoLoadListView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContentLayout'");
    target.noContentLayout = (LinearLayout) finder.castView(view, R.id.sv_no_content, "field 'noContentLayout'");
  }

  @Override
  public void unbind(T target) {
    target.swipe = null;
    target.list = null;
    target.noContentLayout = null;
  }
}
