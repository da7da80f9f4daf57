/*
 * Fills LifeAddActivity's four view fields from its layout and clears them again. bind looks up
 * each required view by its resource id, casts it to the field's type and assigns it. The quoted
 * field name only labels the error raised when a view is absent. unbind resets the same four
 * fields to null.
 */
package com.galteria.education.teacher.ui.growup;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.AccessoryView;
import com.galteria.education.teacher.widget.HeaderView;

public class LifeAddActivity$$ViewBinder<T extends LifeAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.et_life_add_content, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.et_life_add_content, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.life_add_av, "field 'aView'");
    target.aView = finder.castView(view, R.id.life_add_av, "field 'aView'");
    view = finder.findRequiredView(source, R.id.headerview, "field 'headview'");
    target.headview = finder.castView(view, R.id.headerview, "field 'headview'");
    view = finder.findRequiredView(source, R.id.life_add_student_spin, "field 'studentSpin'");
    target.studentSpin = finder.castView(view, R.id.life_add_student_spin, "field 'studentSpin'");
  }

  @Override public void unbind(T target) {
    // These are the same four fields that bind filled.
    target.contentEt = null;
    target.aView = null;
    target.headview = null;
    target.studentSpin = null;
  }
}
