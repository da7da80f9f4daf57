/*
 * Connects the photo viewer screen's views to its fields and click handlers. bind looks up each
 * view in source by resource id through the finder, casts it and stores it on the target, then
 * attaches debounced click listeners that forward taps to the target's action or isLikeClick
 * methods. unbind clears the same six fields again and leaves the click listeners in place.
 */
package com.galteria.education.teacher.ui.school.schoolphoto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.widget.IndexViewPager;

public class SchoolViewPhotoActivity$$ViewBinder<T extends SchoolViewPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the description string when the id is absent, so
    // every id looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (IndexViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewGroup, "field 'group'");
    target.group = (LinearLayout) finder.castView(view, R.id.viewGroup, "field 'group'");
    // iv_like is both stored as a field and wired to isLikeClick, so this one lookup serves both
    // uses, and its description names both.
    view = finder.findRequiredView(source, R.id.iv_like, "field 'iv_like' and method 'isLikeClick'");
    target.iv_like = (ImageView) finder.castView(view, R.id.iv_like, "field 'iv_like'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on like sends one
    // toggle rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isLikeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_num_like, "field 'tv_num_like'");
    target.tv_num_like = (TextView) finder.castView(view, R.id.tv_num_like, "field 'tv_num_like'");
    view = finder.findRequiredView(source, R.id.shareRl, "field 'shareRl'");
    target.shareRl = (RelativeLayout) finder.castView(view, R.id.shareRl, "field 'shareRl'");
    view = finder.findRequiredView(source, R.id.shareLl, "field 'shareLl'");
    target.shareLl = (LinearLayout) finder.castView(view, R.id.shareLl, "field 'shareLl'");
    // The four share-area views from here on are not kept as fields, because they only need a
    // listener; all of them go to action, which switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.iv_share, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_cancel, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sina_share, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_share, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.action(p0);
      }
    });
    // likell is a second tap target for the same like toggle as iv_like.
    view = finder.findRequiredView(source, R.id.likell, "method 'isLikeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isLikeClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.group = null;
    target.iv_like = null;
    target.tv_num_like = null;
    target.shareRl = null;
    target.shareLl = null;
  }
}
