/*
 * Wires ClassesNewsDetailsActivity's views for ButterKnife. bind finds the header, the title and
 * content editors and the time text by id and casts each into its field; findRequiredView makes a
 * missing view fail at bind time. unbind nulls all four fields. No click handlers are attached
 * here because the activity sets its header listeners itself.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.HeaderView;

public class ClassesNewsDetailsActivity$$ViewBinder<T extends ClassesNewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerview, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_school_news_details_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_content, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.tv_school_news_details_content, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_school_news_details_time, "field 'time'");
  }

  /**
   * Clears the same four fields that bind set.
   */
  @Override public void unbind(T target) {
    target.headerView = null;
    target.title = null;
    target.contentEt = null;
    target.time = null;
  }
}
