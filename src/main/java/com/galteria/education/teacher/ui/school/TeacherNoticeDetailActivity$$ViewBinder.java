/*
 * Copies views from the inflated layout into the activity's fields for ButterKnife. bind looks up
 * each view by id in source and casts it to the field's declared type. unbind nulls the same five
 * fields so the activity no longer holds those views after it is torn down.
 */
package com.galteria.education.teacher.ui.school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class TeacherNoticeDetailActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.school.TeacherNoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing view raises an error whose description names
   * the field. castView then converts the view to the field's type, so the RecyclerView id lands
   * in imageRv.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_school_news_details_title, "field 'tv_school_news_details_title'");
    target.tv_school_news_details_title = finder.castView(view, R.id.tv_school_news_details_title, "field 'tv_school_news_details_title'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_content, "field 'tv_school_news_details_content'");
    target.tv_school_news_details_content = finder.castView(view, R.id.tv_school_news_details_content, "field 'tv_school_news_details_content'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_videos, "field 'tv_school_news_details_videos'");
    target.tv_school_news_details_videos = finder.castView(view, R.id.tv_school_news_details_videos, "field 'tv_school_news_details_videos'");
    view = finder.findRequiredView(source, R.id.rv_school_news_details_images, "field 'imageRv'");
    target.imageRv = finder.castView(view, R.id.rv_school_news_details_images, "field 'imageRv'");
    view = finder.findRequiredView(source, R.id.iv_school_news_audioanimal, "field 'iv_school_news_audioanimal'");
    target.iv_school_news_audioanimal = finder.castView(view, R.id.iv_school_news_audioanimal, "field 'iv_school_news_audioanimal'");
  }

  /**
   * Clears exactly the fields bind set. The voice TextView is not among them, because the activity
   * finds it itself with findViewById.
   */
  @Override public void unbind(T target) {
    target.tv_school_news_details_title = null;
    target.tv_school_news_details_content = null;
    target.tv_school_news_details_videos = null;
    target.imageRv = null;
    target.iv_school_news_audioanimal = null;
  }
}
