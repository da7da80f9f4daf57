/*
 * Binds DetailMessageActivity's views by looking each id up through the Finder, casting it to the
 * field's type and storing it on the target. The tipLayout and both commit buttons also get click
 * listeners that call the activity's onClick and replyClick. Every lookup is required, so a layout
 * without one of these ids fails during bind with a message naming the quoted field or method.
 * unbind clears the seven fields but leaves the click listeners on the views.
 */
package com.galteria.education.teacher.ui.mymessage.messageboard;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class DetailMessageActivity$$ViewBinder<T extends DetailMessageActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_repley_content, "field 'repley_content'");
    target.repley_content = finder.castView(view, R.id.tv_repley_content, "field 'repley_content'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerview'");
    target.headerview = finder.castView(view, R.id.headerview, "field 'headerview'");
    view = finder.findRequiredView(source, R.id.tipLayout, "field 'tipLayout' and method 'onClick'");
    target.tipLayout = view;
    // Wrapped in DebouncingOnClickListener, so a rapid burst of taps calls onClick once rather
    // than repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = view;
    view = finder.findRequiredView(source, R.id.replay_content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.replay_content, "field 'contentTv'");
    // Both commit buttons go to the same replyClick and pass along the tapped view, so either one
    // sends the reply.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'replyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit1, "method 'replyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.replyClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled, so views still held by the activity's listeners keep working until
   * it is gone.
   */
  @Override public void unbind(T target) {
    target.swipe_container = null;
    target.listView = null;
    target.repley_content = null;
    target.headerview = null;
    target.tipLayout = null;
    target.bottomLayout = null;
    target.contentTv = null;
  }
}
