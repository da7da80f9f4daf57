/*
 * Binds the five view fields of TeacherNewsDetailsActivity to their layout ids and clears them.
 * bind looks up each id, casts it to the field's declared type and assigns it; unbind sets each
 * field back to null.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class TeacherNewsDetailsActivity$$ViewBinder<T extends TeacherNewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The userPhoto field takes the iv_teacher_news_details_user id, so its name differs from its
    // id; the description string carries the field name into any lookup failure.
    view = finder.findRequiredView(source, R.id.iv_teacher_news_details_user, "field 'userPhoto'");
    target.userPhoto = finder.castView(view, R.id.iv_teacher_news_details_user, "field 'userPhoto'");
    view = finder.findRequiredView(source, R.id.tv_teacher_news_details_user, "field 'tv_teacher_news_details_user'");
    target.tv_teacher_news_details_user = finder.castView(view, R.id.tv_teacher_news_details_user, "field 'tv_teacher_news_details_user'");
    view = finder.findRequiredView(source, R.id.tv_teacher_news_details_title, "field 'tv_teacher_news_details_title'");
    target.tv_teacher_news_details_title = finder.castView(view, R.id.tv_teacher_news_details_title, "field 'tv_teacher_news_details_title'");
    view = finder.findRequiredView(source, R.id.tv_teacher_news_details_content, "field 'tv_teacher_news_details_content'");
    target.tv_teacher_news_details_content = finder.castView(view, R.id.tv_teacher_news_details_content, "field 'tv_teacher_news_details_content'");
    view = finder.findRequiredView(source, R.id.iv_teacher_news_details_image, "field 'iv_teacher_news_details_image'");
    target.iv_teacher_news_details_image = finder.castView(view, R.id.iv_teacher_news_details_image, "field 'iv_teacher_news_details_image'");
  }

  /**
   * Nulls the same five fields bind assigned, so the target stops referencing its views.
   */
  @Override public void unbind(T target) {
    target.userPhoto = null;
    target.tv_teacher_news_details_user = null;
    target.tv_teacher_news_details_title = null;
    target.tv_teacher_news_details_content = null;
    target.iv_teacher_news_details_image = null;
  }
}
