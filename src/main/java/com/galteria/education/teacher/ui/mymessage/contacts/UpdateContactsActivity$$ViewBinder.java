/*
 * Connects UpdateContactsActivity to its layout: bind finds the name and phone inputs by id, casts
 * them into the name and phone fields, and sends debounced taps on tv_ensure to modifyClick.
 * findRequiredView fails the bind if any of these ids is absent. unbind clears only the two
 * fields.
 */
package com.galteria.education.teacher.ui.mymessage.contacts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class UpdateContactsActivity$$ViewBinder<T extends UpdateContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'name'");
    target.name = finder.castView(view, R.id.et_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.et_phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'modifyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.modifyClick(p0
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.phone = null;
  }
}
