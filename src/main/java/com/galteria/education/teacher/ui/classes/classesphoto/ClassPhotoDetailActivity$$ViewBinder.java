/*
 * Binds ClassPhotoDetailActivity's header, refresh container and grid to their layout views by id,
 * and unbind sets those three fields back to null.
 */
package com.galteria.education.teacher.ui.classes.classesphoto;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class ClassPhotoDetailActivity$$ViewBinder<T extends ClassPhotoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.headerView, "field 'headView'");
    target.headView =
        (HeaderView) finder.castView(view, R.id.headerView, "field 'headView'");
    view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer =
        (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    // The content_view id is cast to GridView here, so the layout in use must hold a GridView
    // under that id.
    view = (View) finder.findRequiredView(source, R.id.content_view, "field 'gridview'");
    target.gridview =
        (GridView) finder.castView(view, R.id.content_view, "field 'gridview'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views after unbinding.
    target.headView =
        null;
    target.swipeContainer =
        null;
    target.gridview =
        null;
  }
}
