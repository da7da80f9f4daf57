/*
 * Binds the health-detail layout's views into DetailHealthActivity's fields and wires six click
 * targets to its actionClick. bind looks up each id as a required view, casts it to the field's
 * type and, for click targets, attaches a debounced listener. tv_action is both a field and a
 * click target, while the five row containers get only listeners. unbind nulls the fifteen fields
 * again.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

/**
 * T lets the binder serve DetailHealthActivity or a subclass of it. The fields it assigns are
 * package-private in the activity, so this class must sit in the same package.
 */
public class DetailHealthActivity$$ViewBinder<T extends DetailHealthActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_health_photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.iv_health_photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.tv_health_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_health_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_health_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_health_date, "field 'date'");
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
    view = finder.findRequiredView(source, R.id.et_descrption, "field 'descrption'");
    target.descrption = finder.castView(view, R.id.et_descrption, "field 'descrption'");
    // The description names both the field and the method, because this one view supplies both.
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'actionClick'");
    target.tv_action = finder.castView(view, R.id.tv_action, "field 'tv_action'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers actionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_1, "field 'iv_1'");
    target.iv_1 = finder.castView(view, R.id.iv_1, "field 'iv_1'");
    view = finder.findRequiredView(source, R.id.iv_2, "field 'iv_2'");
    target.iv_2 = finder.castView(view, R.id.iv_2, "field 'iv_2'");
    view = finder.findRequiredView(source, R.id.iv_3, "field 'iv_3'");
    target.iv_3 = finder.castView(view, R.id.iv_3, "field 'iv_3'");
    view = finder.findRequiredView(source, R.id.iv_4, "field 'iv_4'");
    target.iv_4 = finder.castView(view, R.id.iv_4, "field 'iv_4'");
    view = finder.findRequiredView(source, R.id.iv_5, "field 'iv_5'");
    target.iv_5 = finder.castView(view, R.id.iv_5, "field 'iv_5'");
    // The row containers are not kept as fields; only their listeners are set. All of them go to
    // the same actionClick, which tells them apart by view id.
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
  }

  @Override
  public void unbind(T target) {
    target.photo = null;
    target.name = null;
    target.date = null;
    target.tv_tem = null;
    target.tv_food = null;
    target.tv_excrete = null;
    target.tv_drink = null;
    target.tv_emotion = null;
    target.descrption = null;
    target.tv_action = null;
    target.iv_1 = null;
    target.iv_2 = null;
    target.iv_3 = null;
    target.iv_4 = null;
    target.iv_5 = null;
  }
}
