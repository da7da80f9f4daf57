/*
 * Wires the views of a ClassesNewsActivity for ButterKnife. bind looks up the class strip
 * RecyclerView and the XListView by id and casts each into the activity's field. It also sends
 * clicks on the add-notice view to addClick through a debouncing listener. unbind nulls both
 * fields again.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class ClassesNewsActivity$$ViewBinder<T extends ClassesNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classes_list, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.classes_list, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.add_notice, "method 'addClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addClick(p0);
      }
    });
  }

  /**
   * Only the two field references are cleared; the click listener set in bind stays on the
   * add-notice view.
   */
  @Override public void unbind(T target) {
    target.itemRv = null;
    target.listView = null;
  }
}
