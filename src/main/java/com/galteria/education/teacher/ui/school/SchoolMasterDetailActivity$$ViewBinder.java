/*
 * Binds the detail activity's four view fields from the layout by id and wires the reply-send
 * button to target.click through a DebouncingOnClickListener; unbind clears those fields again.
 * Each field is looked up with findRequiredView and then castView, so a missing id or wrong view
 * type fails at bind time rather than later.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class SchoolMasterDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.school.SchoolMasterDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string only names the field in ButterKnife's error message when the id is not
    // found or the cast fails.
    view = finder.findRequiredView(source, R.id.headerview, "field 'HeaderView'");
    target.HeaderView = finder.castView(view, R.id.headerview, "field 'HeaderView'");
    view = finder.findRequiredView(source, R.id.common_message_detail_page, "field 'messageDetailView'");
    target.messageDetailView = finder.castView(view, R.id.common_message_detail_page, "field 'messageDetailView'");
    view = finder.findRequiredView(source, R.id.et_classes_message_content_input, "field 'et_classes_message_content_input'");
    target.et_classes_message_content_input = finder.castView(view, R.id.et_classes_message_content_input, "field 'et_classes_message_content_input'");
    view = finder.findRequiredView(source, R.id.bottom_fly, "field 'bottomFly'");
    target.bottomFly = finder.castView(view, R.id.bottom_fly, "field 'bottomFly'");
    // The send button is not stored in any field; only its click listener is set, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_classes_message_reply_send, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is forwarded unchanged, so target.click receives the send button
          // itself.
          target.click(p0);
        }
      });
  }

  /**
   * Only the four bound fields are set to null; the click listener set in bind stays on the send
   * button.
   */
  @Override public void unbind(T target) {
    target.HeaderView = null;
    target.messageDetailView = null;
    target.et_classes_message_content_input = null;
    target.bottomFly = null;
  }
}
