/*
 * Binds PlayVideoActivity's video_view field to its view by id, failing with the given description
 * if the layout lacks it, and clears the field again in unbind.
 */
package com.galteria.education.teacher.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

// Generated code from Butter Knife. Do not modify!
public class PlayVideoActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
    target.video_view = finder.castView(view, R.id.video_view, "field 'video_view'");
  }

  @Override public void unbind(T target) {
    target.video_view = null;
  }
}
