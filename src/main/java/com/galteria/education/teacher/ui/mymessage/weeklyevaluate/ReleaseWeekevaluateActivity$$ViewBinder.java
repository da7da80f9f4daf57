/*
 * Connects ReleaseWeekevaluateActivity's four view fields to its layout and sends clicks on the
 * choose-student and publish views to actionClick. bind has to run after the layout is set,
 * because each lookup goes through the finder against the source. unbind clears the four field
 * references but leaves the click listeners on the views.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ReleaseWeekevaluateActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.mymessage.weeklyevaluate.ReleaseWeekevaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted text names the field
    // in that failure.
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.tv_choose_student, "field 'tv_choose_student' and method 'actionClick'");
    target.tv_choose_student = finder.castView(view, R.id.tv_choose_student, "field 'tv_choose_student'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which keeps a quick double tap from running actionClick twice; actionClick tells
    // the two views apart by their id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.actionClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_ensure_publish, "field 'tv_ensure_publish' and method 'actionClick'");
    target.tv_ensure_publish = finder.castView(view, R.id.tv_ensure_publish, "field 'tv_ensure_publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.actionClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.itemRv = null;
    target.tv_choose_student = null;
    target.et_content = null;
    target.tv_ensure_publish = null;
  }
}
