/*
 * Butter Knife binder for StringAdapter.MyViewHolder. It assigns tv_classes_name and
 * ll_classes_range from the item view and routes taps on the name view to classesClick.
 */
package com.galteria.education.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class StringAdapter$MyViewHolder$$ViewBinder<T extends StringAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_classes_name, "field 'tv_classes_name' and method 'classesClick'");
    target.tv_classes_name = finder.castView(view, R.id.tv_classes_name, "field 'tv_classes_name'");
    // Wraps the call in Butter Knife's debouncing click listener, which ignores a click that
    // follows another too quickly, so a fast double tap runs classesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.classesClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_classes_range, "field 'll_classes_range'");
    target.ll_classes_range = finder.castView(view, R.id.ll_classes_range, "field 'll_classes_range'");
  }

  /**
   * Nulls both fields so the holder stops referring to the views.
   */
  @Override public void unbind(T target) {
    target.tv_classes_name = null;
    target.ll_classes_range = null;
  }
}
