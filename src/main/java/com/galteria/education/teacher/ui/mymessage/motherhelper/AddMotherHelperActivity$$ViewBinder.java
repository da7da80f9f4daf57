/*
 * Connects AddMotherHelperActivity's fields and publish button to its layout views by id. bind
 * looks up the class list, title and content views, casts each one to its field's type, and wires
 * the publish view to releaseClick. unbind undoes only the field part.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

/**
 * Generated ButterKnife view binder.
 */
public class AddMotherHelperActivity$$ViewBinder<T extends AddMotherHelperActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails during bind if an id is missing from the layout, so a renamed view id
    // breaks the screen at start instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'releaseClick'");
    // DebouncingOnClickListener drops extra taps that arrive while one is being handled, so a
    // quick double tap does not call releaseClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.releaseClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the publish click listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.itemRv = null;
    target.et_title = null;
    target.et_content = null;
  }
}
