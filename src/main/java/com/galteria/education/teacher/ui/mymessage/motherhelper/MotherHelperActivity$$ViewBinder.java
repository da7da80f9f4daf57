/*
 * Connects MotherHelperActivity's list, class row and search field to layout views by id. It
 * routes both the search icon and the publish button to the single actionClick method. bind must
 * run after the layout is set, so that each required id can be found. unbind clears only the three
 * fields and leaves both click listeners in place.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

/**
 * Generated ButterKnife view binder.
 */
public class MotherHelperActivity$$ViewBinder<T extends MotherHelperActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.et_search_name, "field 'search_name'");
    target.search_name = finder.castView(view, R.id.et_search_name, "field 'search_name'");
    // One target method serves two views; actionClick tells them apart by the id of the view
    // passed in as p0.
    view = finder.findRequiredView(source, R.id.iv_search, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.itemRv = null;
    target.search_name = null;
  }
}
