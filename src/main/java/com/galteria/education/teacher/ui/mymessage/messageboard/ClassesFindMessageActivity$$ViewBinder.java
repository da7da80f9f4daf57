/*
 * Connects ClassesFindMessageActivity to its layout. bind finds the list view and stores it in
 * listView. It also attaches a debounced click listener to the create-message view, which calls
 * createMsgClick. unbind clears only listView.
 */
package com.galteria.education.teacher.ui.mymessage.messageboard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ClassesFindMessageActivity$$ViewBinder<T extends ClassesFindMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_create_msg, "method 'createMsgClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createMsgClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
