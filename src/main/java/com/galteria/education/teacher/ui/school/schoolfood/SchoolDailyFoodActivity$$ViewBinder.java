/*
 * Copies the view with id list out of the source into the activity's list field on bind, failing
 * if it is missing, and sets that field back to null on unbind.
 */
package com.galteria.education.teacher.ui.school.schoolfood;

import android.view.View;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.view.XListView;

public class SchoolDailyFoodActivity$$ViewBinder<T extends SchoolDailyFoodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
