/*
 * Wires PublishHealthRecordActivity's views for ButterKnife. bind looks up each required view in
 * source by id, casts it into the matching activity field and attaches click listeners, and unbind
 * clears those fields again. Seven views forward their clicks to the single actionClick method,
 * which tells them apart by view id: the student chooser, the five record rows and the publish
 * button. bind has to run after the layout exists, because every lookup is required.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class PublishHealthRecordActivity$$ViewBinder<T extends PublishHealthRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error. A layout missing a view therefore fails at bind time rather than as a later
    // null.
    view = finder.findRequiredView(source, R.id.itemRv, "field 'itemRv'");
    target.itemRv = finder.castView(view, R.id.itemRv, "field 'itemRv'");
    view = finder.findRequiredView(source, R.id.tv_choose_student, "field 'choose_student' and method 'actionClick'");
    target.choose_student = finder.castView(view, R.id.tv_choose_student, "field 'choose_student'");
    // The debouncing listener drops a second click that arrives before it re-enables itself, so a
    // fast double tap on the chooser does not open the student list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tem, "field 'tv_tem'");
    target.tv_tem = finder.castView(view, R.id.tv_tem, "field 'tv_tem'");
    view = finder.findRequiredView(source, R.id.tv_food, "field 'tv_food'");
    target.tv_food = finder.castView(view, R.id.tv_food, "field 'tv_food'");
    view = finder.findRequiredView(source, R.id.tv_excrete, "field 'tv_excrete'");
    target.tv_excrete = finder.castView(view, R.id.tv_excrete, "field 'tv_excrete'");
    view = finder.findRequiredView(source, R.id.tv_drink, "field 'tv_drink'");
    target.tv_drink = finder.castView(view, R.id.tv_drink, "field 'tv_drink'");
    view = finder.findRequiredView(source, R.id.tv_emotion, "field 'tv_emotion'");
    target.tv_emotion = finder.castView(view, R.id.tv_emotion, "field 'tv_emotion'");
    view = finder.findRequiredView(source, R.id.et_descrption, "field 'et_descrption'");
    target.et_descrption = finder.castView(view, R.id.et_descrption, "field 'et_descrption'");
    // This row has no field of its own. It is looked up only to receive a listener, so the
    // activity cannot reach it after bind.
    view = finder.findRequiredView(source, R.id.temRl, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.foodRl, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.excreteRl, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.drinkRl, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emotionRl, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ensure_publish, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled. The listeners set in bind stay on the views and keep holding
    // target.
    target.itemRv = null;
    target.choose_student = null;
    target.tv_tem = null;
    target.tv_food = null;
    target.tv_excrete = null;
    target.tv_drink = null;
    target.tv_emotion = null;
    target.et_descrption = null;
  }
}
