/*
 * Wires the iv_share view of a PlayVideoActivity to that activity's shareClick method. bind looks
 * up the view as required in the given source and installs a debouncing click listener that passes
 * the clicked view on to shareClick; unbind does nothing.
 */
package com.galteria.education.teacher.utils.play;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class PlayVideoActivity$$ViewBinder<T extends com.galteria.education.teacher.utils.play.PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the bound method, so a lookup failure can report which binding
    // it was for.
    view = finder.findRequiredView(source, R.id.iv_share, "method 'shareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
