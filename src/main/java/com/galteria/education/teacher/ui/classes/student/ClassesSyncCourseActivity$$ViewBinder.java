/*
 * Binds the activity's two views by id: bind finds the required list and classes_list views in
 * source and casts them into the target's listView and itemRv fields, and unbind nulls both fields
 * so the target stops holding the views.
 */
package com.galteria.education.teacher.ui.classes.student;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class ClassesSyncCourseActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.student.ClassesSyncCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the field description is only used
    // to name the field in that failure.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.classes_list, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.classes_list, "field 'itemRv'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.itemRv = null;
  }
}
