/*
 * Binds four views from the activity's layout onto fields of ClassesMessageDetailActivity, and
 * wires taps on the send view to its click method. bind looks up each id through the Finder and
 * casts it to the field's type. unbind sets the four fields back to null.
 */
package com.galteria.education.teacher.ui.classes;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ClassesMessageDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.ClassesMessageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in the error message.
    view = finder.findRequiredView(source, R.id.headerview, "field 'HeaderView'");
    target.HeaderView = finder.castView(view, R.id.headerview, "field 'HeaderView'");
    view = finder.findRequiredView(source, R.id.common_message_detail_page, "field 'messageDetailView'");
    target.messageDetailView = finder.castView(view, R.id.common_message_detail_page, "field 'messageDetailView'");
    view = finder.findRequiredView(source, R.id.et_classes_message_content_input, "field 'et_classes_message_content_input'");
    target.et_classes_message_content_input = finder.castView(view, R.id.et_classes_message_content_input, "field 'et_classes_message_content_input'");
    view = finder.findRequiredView(source, R.id.bottom_fly, "field 'bottomFly'");
    target.bottomFly = finder.castView(view, R.id.bottom_fly, "field 'bottomFly'");
    view = finder.findRequiredView(source, R.id.tv_classes_message_reply_send, "method 'click'");
    // DebouncingOnClickListener drops taps that repeat within one frame, so a burst of taps calls
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the send view.
   */
  @Override public void unbind(T target) {
    target.HeaderView = null;
    target.messageDetailView = null;
    target.et_classes_message_content_input = null;
    target.bottomFly = null;
  }
}
