/*
 * Butter Knife binder that finds the space_pic image view in the item view of a
 * SpacePicAdapter.MyViewHolder and assigns it to that field.
 */
package com.galteria.education.teacher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SpacePicAdapter$MyViewHolder$$ViewBinder<T extends SpacePicAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.space_pic, "field 'space_pic'");
    target.space_pic = finder.castView(view, R.id.space_pic, "field 'space_pic'");
  }

  /**
   * Clears the bound field so the holder no longer refers to the view.
   */
  @Override public void unbind(T target) {
    target.space_pic = null;
  }
}
