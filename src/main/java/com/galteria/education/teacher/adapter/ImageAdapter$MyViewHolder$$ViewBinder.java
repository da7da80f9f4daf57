/*
 * Looks up the view with id iv_item_news_image in the source, stores it as the holder's iv and
 * sends its clicks to imageClick through a DebouncingOnClickListener. A missing view makes
 * findRequiredView fail during bind. unbind only clears iv and leaves the click listener on the
 * view.
 */
package com.galteria.education.teacher.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ImageAdapter$MyViewHolder$$ViewBinder<T extends ImageAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_news_image, "field 'iv' and method 'imageClick'");
    target.iv = finder.castView(view, R.id.iv_item_news_image, "field 'iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.iv = null;
  }
}
