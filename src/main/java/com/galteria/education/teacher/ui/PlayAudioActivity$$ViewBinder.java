/*
 * Connects PlayAudioActivity's seek bar, title text, play button and time text to their fields by
 * id, failing with the given description when a view is missing. Debounced clicks on the play
 * button go to playClick, and unbind nulls all four fields.
 */
package com.galteria.education.teacher.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

// Generated code from Butter Knife. Do not modify!
public class PlayAudioActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.PlayAudioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sb_progress, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.sb_progress, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_name, "field 'textView'");
    // The play button is both a field and the click source, so one lookup feeds both.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'playClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.playClick();
        }
      });
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.seekBar = null;
    target.textView = null;
    target.button = null;
    target.timeTv = null;
  }
}
