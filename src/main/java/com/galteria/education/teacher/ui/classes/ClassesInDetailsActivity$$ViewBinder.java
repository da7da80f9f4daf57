/*
 * Copies the author photo, title and content views of a ClassesInDetailsActivity into its fields
 * and clears them again. Each lookup in bind fails with the quoted field description if the source
 * lacks the id or the view has the wrong type.
 */
package com.galteria.education.teacher.ui.classes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class ClassesInDetailsActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.ClassesInDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_school_news_details_user, "field 'userPhoto'");
    target.userPhoto = finder.castView(view, R.id.iv_school_news_details_user, "field 'userPhoto'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_title, "field 'tv_school_news_details_title'");
    target.tv_school_news_details_title = finder.castView(view, R.id.tv_school_news_details_title, "field 'tv_school_news_details_title'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_content, "field 'tv_school_news_details_content'");
    target.tv_school_news_details_content = finder.castView(view, R.id.tv_school_news_details_content, "field 'tv_school_news_details_content'");
  }

  /**
   * All three fields go back to null, so text set after unbinding would hit a null reference.
   */
  @Override public void unbind(T target) {
    target.userPhoto = null;
    target.tv_school_news_details_title = null;
    target.tv_school_news_details_content = null;
  }
}
