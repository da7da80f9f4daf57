/*
 * Wires ClassesNewsWriteActivity's views for ButterKnife. bind finds the content editor and the
 * add-photo image by id and casts them into their fields. It also sends clicks on that image to
 * addPhoto through a debouncing listener, so the one view serves as both a field and a click
 * target. unbind nulls the two fields.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ClassesNewsWriteActivity$$ViewBinder<T extends ClassesNewsWriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_classes_news_write_content, "field 'et_classes_news_write_content'");
    target.et_classes_news_write_content = finder.castView(view, R.id.et_classes_news_write_content, "field 'et_classes_news_write_content'");
    view = finder.findRequiredView(source, R.id.iv_classes_news_write_add_photo, "field 'iv_classes_news_write_add_photo' and method 'addPhoto'");
    target.iv_classes_news_write_add_photo = finder.castView(view, R.id.iv_classes_news_write_add_photo, "field 'iv_classes_news_write_add_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.et_classes_news_write_content = null;
    target.iv_classes_news_write_add_photo = null;
  }
}
