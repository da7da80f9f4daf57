/*
 * Binds four view fields of TeacherNewsWriteActivity and attaches the photo image's click handler.
 * bind looks up and casts each view; unbind nulls the fields but leaves the click listener on the
 * view.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class TeacherNewsWriteActivity$$ViewBinder<T extends TeacherNewsWriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_teacher_news_write_content, "field 'et_teacher_news_write_content'");
    target.et_teacher_news_write_content = finder.castView(view, R.id.et_teacher_news_write_content, "field 'et_teacher_news_write_content'");
    view = finder.findRequiredView(source, R.id.et_teacher_news_write_title, "field 'et_teacher_news_write_title'");
    target.et_teacher_news_write_title = finder.castView(view, R.id.et_teacher_news_write_title, "field 'et_teacher_news_write_title'");
    // The add-photo view is both a field and a click target, so its description mentions the
    // addPhoto method too.
    view = finder.findRequiredView(source, R.id.iv_teacher_news_write_add_photo, "field 'iv_teacher_news_write_add_photo' and method 'addPhoto'");
    target.iv_teacher_news_write_add_photo = finder.castView(view, R.id.iv_teacher_news_write_add_photo, "field 'iv_teacher_news_write_add_photo'");
    // DebouncingOnClickListener drops a click that comes too soon after another, then forwards the
    // rest to target.addPhoto with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhoto(p0);
      }
    });
    // The field is named headview while its id is headerview.
    view = finder.findRequiredView(source, R.id.headerview, "field 'headview'");
    target.headview = finder.castView(view, R.id.headerview, "field 'headview'");
  }

  @Override public void unbind(T target) {
    target.et_teacher_news_write_content = null;
    target.et_teacher_news_write_title = null;
    target.iv_teacher_news_write_add_photo = null;
    target.headview = null;
  }
}
