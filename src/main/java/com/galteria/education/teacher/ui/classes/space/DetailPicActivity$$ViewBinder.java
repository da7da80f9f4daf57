/*
 * Looks up the pager, the picture view and the two share controls in the activity's views. It
 * stores the first two in the target's fields and sends clicks on both share controls to the same
 * shareClick handler. unbind clears only the two stored fields, because the click listeners live
 * on the views themselves.
 */
package com.galteria.education.teacher.ui.classes.space;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class DetailPicActivity$$ViewBinder<T extends DetailPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is missing
    // from the layout, so every bound view must exist there.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.iv_share, "method 'shareClick'");
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap opens one share popup rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shareLl, "method 'shareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shareClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.iv_pic = null;
  }
}
