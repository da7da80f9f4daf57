/*
 * Wires LoginActivity's views and handlers. bind looks up each view by id in source through
 * finder, which fails with the given description when the id is missing. It casts the view into
 * the matching field of target and attaches listeners: checkbox changes go to rememberMe, and
 * clicks on the login button and the forgotten-password text go to login and forget. unbind sets
 * the same eight fields back to null, so target must not use them after unbinding.
 */
package com.galteria.education.teacher.ui;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
    target.et_username = finder.castView(view, R.id.et_username, "field 'et_username'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    // One lookup serves both the field and the checked-change listener, so the description names
    // both uses and a failure message points at either.
    view = finder.findRequiredView(source, R.id.cb_remeberme, "field 'cb_remeberme' and method 'rememberMe'");
    target.cb_remeberme = finder.castView(view, R.id.cb_remeberme, "field 'cb_remeberme'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.rememberMe(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_username_bottom_bg, "field 'iv_username_bottom_bg'");
    target.iv_username_bottom_bg = finder.castView(view, R.id.iv_username_bottom_bg, "field 'iv_username_bottom_bg'");
    view = finder.findRequiredView(source, R.id.iv_password_bottom_bg, "field 'iv_password_bottom_bg'");
    target.iv_password_bottom_bg = finder.castView(view, R.id.iv_password_bottom_bg, "field 'iv_password_bottom_bg'");
    view = finder.findRequiredView(source, R.id.iv_login_pwd, "field 'iv_login_pwd'");
    target.iv_login_pwd = finder.castView(view, R.id.iv_login_pwd, "field 'iv_login_pwd'");
    view = finder.findRequiredView(source, R.id.iv_del, "field 'iv_del'");
    target.iv_del = finder.castView(view, R.id.iv_del, "field 'iv_del'");
    view = finder.findRequiredView(source, R.id.iv_login_username, "field 'iv_login_username'");
    target.iv_login_username = finder.castView(view, R.id.iv_login_username, "field 'iv_login_username'");
    // The login button and the forgotten-password text get no field, only a click listener.
    // DebouncingOnClickListener suppresses a rapid second tap, so a double tap does not call login
    // or forget twice.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forgetpassworld, "method 'forget'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.forget();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.et_username = null;
    target.et_password = null;
    target.cb_remeberme = null;
    target.iv_username_bottom_bg = null;
    target.iv_password_bottom_bg = null;
    target.iv_login_pwd = null;
    target.iv_del = null;
    target.iv_login_username = null;
  }
}
