/*
 * Connects ClassesHomeworkActivity to its layout. bind looks up the homework list, the class strip
 * and the empty placeholder by id, casts each one to its field's type and stores it on the target.
 * It also sends clicks on create_dailywork to actionClick. findRequiredView throws if a view is
 * missing, and the quoted string names the field or method in that error. unbind clears only the
 * three fields and leaves the click listener in place.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ClassesHomeworkActivity$$ViewBinder<T extends ClassesHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classes_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.classes_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.sv_no_content, "field 'noContent'");
    target.noContent = finder.castView(view, R.id.sv_no_content, "field 'noContent'");
    view = finder.findRequiredView(source, R.id.create_dailywork, "method 'actionClick'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap starts
    // only one doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.itemRv = null;
    target.noContent = null;
  }
}
