/*
 * ButterKnife binder for CreateMessageActivity: it fills the send and choose-teacher text views
 * and the title and content inputs from source. Send taps go to snedMsgClick with the tapped view,
 * choose-teacher taps go to getShowTeacher, and unbind clears all four fields.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class CreateMessageActivity$$ViewBinder<T extends CreateMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_send_msg, "field 'tv_send_msg' and method 'snedMsgClick'");
    target.tv_send_msg = finder.castView(view, R.id.tv_send_msg, "field 'tv_send_msg'");
    // Debouncing drops a second tap that lands before the first click is processed, so a quick
    // double tap makes only one addMessage call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.snedMsgClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_teacher, "field 'tv_choose_teacher' and method 'getShowTeacher'");
    target.tv_choose_teacher = finder.castView(view, R.id.tv_choose_teacher, "field 'tv_choose_teacher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getShowTeacher();
      }
    });
    // The title and content inputs get fields but no listener; their text is read later through
    // the activity's getters.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_send_msg = null;
    target.tv_choose_teacher = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
