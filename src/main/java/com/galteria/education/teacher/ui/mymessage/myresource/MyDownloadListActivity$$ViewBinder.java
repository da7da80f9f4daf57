/*
 * ButterKnife binder for MyDownloadListActivity. bind looks up the required R.id.list view in the
 * source and stores it as listView, failing if that view is absent, and unbind clears the field.
 */
package com.galteria.education.teacher.ui.mymessage.myresource;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class MyDownloadListActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.myresource.MyDownloadListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
