/*
 * Connects a ClassesSpaceActivity to its layout: bind looks up the required list and itemRv views
 * by id, casts them into the activity's listView and itemRv fields, and routes taps on the push
 * view to clickPush, while unbind nulls the two fields again.
 */
package com.galteria.education.teacher.ui.classes.space;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class ClassesSpaceActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.space.ClassesSpaceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.tv_push_information, "method 'clickPush'");
    // DebouncingOnClickListener filters out repeat taps that arrive together, so a quick burst
    // opens the push screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickPush();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.itemRv = null;
  }
}
