/*
 * Binds PerInformationActivity's views into its fields: each id is looked up in the source with
 * findRequiredView, cast to the field's type and stored on the target. Four of the eight views
 * also get a debouncing click listener that passes the tapped view to target.action, which tells
 * them apart by id: the update button, gender, age and avatar. unbind sets all eight fields back
 * to null.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class PerInformationActivity$$ViewBinder<T extends PerInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text in each lookup only names the field or method for the error ButterKnife raises
   * when the id is missing from the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_user_name, "field 'header_user_name'");
    target.header_user_name = finder.castView(view, R.id.header_user_name, "field 'header_user_name'");
    view = finder.findRequiredView(source, R.id.updata_information, "field 'tv_updata_information' and method 'action'");
    target.tv_updata_information = finder.castView(view, R.id.updata_information, "field 'tv_updata_information'");
    // Each forward is wrapped in the same debouncing listener class, so a quick double tap on one
    // of these views reaches action once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_username, "field 'username'");
    target.username = finder.castView(view, R.id.et_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.et_user_gender, "field 'user_gender' and method 'action'");
    target.user_gender = finder.castView(view, R.id.et_user_gender, "field 'user_gender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_userage_information, "field 'user_age' and method 'action'");
    target.user_age = finder.castView(view, R.id.et_userage_information, "field 'user_age'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_user_mail, "field 'user_mail'");
    target.user_mail = finder.castView(view, R.id.et_user_mail, "field 'user_mail'");
    view = finder.findRequiredView(source, R.id.et_user_phone, "field 'user_phone'");
    target.user_phone = finder.castView(view, R.id.et_user_phone, "field 'user_phone'");
    view = finder.findRequiredView(source, R.id.iv_user, "field 'iv_user' and method 'action'");
    target.iv_user = finder.castView(view, R.id.iv_user, "field 'iv_user'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.action(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.header_user_name = null;
    target.tv_updata_information = null;
    target.username = null;
    target.user_gender = null;
    target.user_age = null;
    target.user_mail = null;
    target.user_phone = null;
    target.iv_user = null;
  }
}
