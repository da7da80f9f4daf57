/*
 * Binds the five views of the activity's layout into its package-visible fields through
 * ButterKnife, and clears them again on unbind. Each view is looked up by resource id, cast to the
 * declared type of its field and assigned to that field. unbind nulls the same five fields so the
 * activity no longer holds the views.
 */
package com.galteria.education.teacher.ui.school;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AccessoryView;
import com.galteria.education.teacher.widget.HeaderView;

public class SchoolNewsWriteActivity$$ViewBinder<T extends SchoolNewsWriteActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each id goes through findRequiredView and then castView. The quoted string names the field, so
   * a failed lookup or cast can say which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_school_news_write_content, "field 'et_school_news_write_content'");
    target.et_school_news_write_content = finder.castView(view, R.id.et_school_news_write_content, "field 'et_school_news_write_content'");
    view = finder.findRequiredView(source, R.id.et_school_news_write_title, "field 'et_school_news_write_title'");
    target.et_school_news_write_title = finder.castView(view, R.id.et_school_news_write_title, "field 'et_school_news_write_title'");
    view = finder.findRequiredView(source, R.id.school_news_write_av, "field 'aView'");
    target.aView = finder.castView(view, R.id.school_news_write_av, "field 'aView'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headview'");
    target.headview = finder.castView(view, R.id.headerview, "field 'headview'");
    view = finder.findRequiredView(source, R.id.class_photo_spin, "field 'classSpin'");
    target.classSpin = finder.castView(view, R.id.class_photo_spin, "field 'classSpin'");
  }

  /**
   * This must cover exactly the fields that bind sets, or a view would stay referenced after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.et_school_news_write_content = null;
    target.et_school_news_write_title = null;
    target.aView = null;
    target.headview = null;
    target.classSpin = null;
  }
}
