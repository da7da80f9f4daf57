/*
 * Copies three views from a source into the fields of a ClassesCourseDetailActivity and clears
 * them again; bind has to run once the layout holding these ids exists.
 */
package com.galteria.education.teacher.ui.classes;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;

public class ClassesCourseDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.ClassesCourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id with findRequiredView, which fails with the quoted field description
   * if the id is absent. castView then casts it to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerview'");
    target.headerview = finder.castView(view, R.id.headerview, "field 'headerview'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
  }

  /**
   * Dropping the three references means nothing bound outlives the target's use of it.
   */
  @Override public void unbind(T target) {
    target.headerview = null;
    target.swipe_container = null;
    target.listView = null;
  }
}
