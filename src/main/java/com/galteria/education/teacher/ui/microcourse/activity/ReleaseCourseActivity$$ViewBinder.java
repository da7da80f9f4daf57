/*
 * Connects the views of ReleaseCourseActivity's layout to its fields and sends taps on them to its
 * handler methods, using ButterKnife. bind looks up each id in source, casts the view to the
 * field's type and stores it on the target. For clickable ids, bind attaches a
 * DebouncingOnClickListener that calls the target's handler. Several ids share one handler, and
 * the handler tells them apart by the clicked view's id. unbind later clears the ten stored view
 * fields.
 */
package com.galteria.education.teacher.ui.microcourse.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

/**
 * Typed on T so the same binder serves ReleaseCourseActivity and any subclass of it without casts.
 */
public class ReleaseCourseActivity$$ViewBinder<T extends ReleaseCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The variable is reused for every lookup, so each listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the layout;
    // the description string names the field or method that needed it, for that error.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.typell, "field 'typell'");
    target.typell = (LinearLayout) finder.castView(view, R.id.typell, "field 'typell'");
    view = finder.findRequiredView(source, R.id.videlll, "field 'videlll'");
    target.videlll = (LinearLayout) finder.castView(view, R.id.videlll, "field 'videlll'");
    view = finder.findRequiredView(source, R.id.voicell, "field 'voicell'");
    target.voicell = (LinearLayout) finder.castView(view, R.id.voicell, "field 'voicell'");
    view = finder.findRequiredView(source, R.id.documentll, "field 'documentll'");
    target.documentll = (LinearLayout) finder.castView(view, R.id.documentll, "field 'documentll'");
    view = finder.findRequiredView(source, R.id.viedoImg, "field 'viedoImg'");
    target.viedoImg = (ImageView) finder.castView(view, R.id.viedoImg, "field 'viedoImg'");
    // playLayout is both a bound field and a click target, so the same view gets the field cast
    // and a listener, and the description names both.
    view = finder.findRequiredView(source, R.id.playLayout, "field 'playLayout' and method 'videoPlay'");
    target.playLayout = (RelativeLayout) finder.castView(view, R.id.playLayout, "field 'playLayout'");
    // The debouncing listener drops a repeat tap that arrives while an earlier one is still being
    // dispatched, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // videoPlay takes no argument, so the clicked view is not passed on, unlike the other
        // handlers.
        target.videoPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = (VideoView) finder.castView(view, R.id.player, "field 'player'");
    // The layout id tv_choose_type is stored in a field named tv_type; the field name need not
    // match the id.
    view = finder.findRequiredView(source, R.id.tv_choose_type, "field 'tv_type' and method 'typeClick'");
    target.tv_type = (TextView) finder.castView(view, R.id.tv_choose_type, "field 'tv_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.audioImg, "field 'iv_audio'");
    target.iv_audio = (ImageView) finder.castView(view, R.id.audioImg, "field 'iv_audio'");
    // tv_publish and the three icons below get no field, only a listener, because the activity
    // never reads them directly.
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_video, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voice, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_douc, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    // All three delete buttons share delClick, which branches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_delet_video, "method 'delClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del_audio, "method 'delClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del_document, "method 'delClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
    // The three choose buttons share chooseClick in the same way.
    view = finder.findRequiredView(source, R.id.tv_choose_video, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_voice, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_document, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    // The audio play area and the open-document button both go to openClick.
    view = finder.findRequiredView(source, R.id.palyAudioLayout, "method 'openClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_document, "method 'openClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClick(p0);
      }
    });
  }

  /**
   * unbind only nulls the fields; the listeners stay attached to the views, which still point at
   * the target until the views themselves are dropped.
   */
  @Override
  public void unbind(T target) {
    target.et_content = null;
    target.typell = null;
    target.videlll = null;
    target.voicell = null;
    target.documentll = null;
    target.viedoImg = null;
    target.playLayout = null;
    target.player = null;
    target.tv_type = null;
    target.iv_audio = null;
  }
}
