/*
 * Wires SettingActivity's five menu entries to its action method. Each view is found by id with
 * findRequiredView and gets a debouncing click listener that passes the tapped view on. No view is
 * stored in a field.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.personal_information, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.updata_password, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.about, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_updata, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    // The unbind entry has no case of its own in action and ends up in its default branch.
    view = finder.findRequiredView(source, R.id.tv_unbind, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
  }

  /**
   * Nothing to clear, because bind assigned no fields.
   */
  @Override public void unbind(T target) {
  }
}
