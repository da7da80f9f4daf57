/*
 * ButterKnife binder for ChangePasswordActivity: bind looks up the three password inputs and the
 * change button in source, casts each into the matching target field and routes button clicks to
 * setChangePasswordOclick, while unbind clears the same four fields.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails bind with the quoted description when the id is absent from the
    // layout, so every id looked up here must exist in it.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'oldPassword'");
    target.oldPassword = finder.castView(view, R.id.et_old_password, "field 'oldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.et_new_password, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.et_new_confirm_password, "field 'confirmPassword'");
    target.confirmPassword = finder.castView(view, R.id.et_new_confirm_password, "field 'confirmPassword'");
    view = finder.findRequiredView(source, R.id.bt_changepassword, "field 'changePasswordOclick' and method 'setChangePasswordOclick'");
    target.changePasswordOclick = finder.castView(view, R.id.bt_changepassword, "field 'changePasswordOclick'");
    // The debouncing listener drops a repeat tap that arrives before the current click is handled,
    // so one tap triggers one resetPassword call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setChangePasswordOclick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.oldPassword = null;
    target.newPassword = null;
    target.confirmPassword = null;
    target.changePasswordOclick = null;
  }
}
