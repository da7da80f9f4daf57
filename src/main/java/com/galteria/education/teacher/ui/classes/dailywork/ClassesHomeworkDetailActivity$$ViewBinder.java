/*
 * Connects ClassesHomeworkDetailActivity to its layout. bind finds the class, title and content
 * text views by id and stores them on the target, throwing if any of them is missing. unbind
 * clears them. ButterKnife.bind in the activity's onCreate runs this binder.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class ClassesHomeworkDetailActivity$$ViewBinder<T extends ClassesHomeworkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_classes, "field 'tv_classes'");
    target.tv_classes = finder.castView(view, R.id.tv_classes, "field 'tv_classes'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_classes = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
