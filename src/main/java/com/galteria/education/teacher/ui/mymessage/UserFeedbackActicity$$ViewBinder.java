/*
 * Wires the feedback screen's title field, content field and submit button into the activity's
 * fields by view ID, and routes submit clicks to the activity's click method; bind must run before
 * those fields are used, and unbind clears them again.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class UserFeedbackActicity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.UserFeedbackActicity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_et, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_et, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.content_et, "field 'contentEtEditText'");
    target.contentEtEditText = finder.castView(view, R.id.content_et, "field 'contentEtEditText'");
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'submit' and method 'click'");
    target.submit = finder.castView(view, R.id.bt_submit, "field 'submit'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so one tap sends one submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls each bound view so the target keeps no references to its old layout.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.contentEtEditText = null;
    target.submit = null;
  }
}
