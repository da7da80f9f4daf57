/*
 * Connects ClassesHomeworkWriteActivity to its layout. bind finds the header, the title and
 * content edit fields and the class spinner by id, casts each one to its field's type and stores
 * it on the target. A missing view throws an error that names the field. unbind sets all four
 * fields back to null.
 */
package com.galteria.education.teacher.ui.classes.dailywork;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class ClassesHomeworkWriteActivity$$ViewBinder<T extends ClassesHomeworkWriteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerView'");
    target.headerView = finder.castView(view, R.id.headerview, "field 'headerView'");
    view = finder.findRequiredView(source, R.id.tv_home_word_wirte_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_home_word_wirte_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_home_word_wirte_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_home_word_wirte_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.evaluate_spin, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.evaluate_spin, "field 'spinner'");
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.title = null;
    target.content = null;
    target.spinner = null;
  }
}
