/*
 * ButterKnife binder for MyMessageFragment: it finds eight required views in source and gives each
 * a debouncing click listener that passes the tapped view to target.action, which tells them apart
 * by id. Only the message board view is also stored in a field, so unbind clears just that one.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class MyMessageFragment$$ViewBinder<T extends MyMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message board view is both stored in target.message_board and wired to action.
    view = finder.findRequiredView(source, R.id.message_board, "field 'message_board' and method 'action'");
    target.message_board = finder.castView(view, R.id.message_board, "field 'message_board'");
    // The debouncing listener ignores a tap that arrives before the previous click is handled, so
    // a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    // From here on each view is looked up only to attach the listener; a missing id still fails
    // bind with the quoted description.
    view = finder.findRequiredView(source, R.id.my_resource, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.life_sketch, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weekly_evaluation, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.health_record, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mothers_helper, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_list, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
  }

  /**
   * This is the only field to clear; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.message_board = null;
  }
}
