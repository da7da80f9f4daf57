/*
 * Connects the release-resource screen's layout to its activity: bind looks up each required view
 * in the given source, stores ten of them in the activity's fields, and routes clicks on the
 * remaining views to the activity's three click handlers. Every lookup goes through the finder,
 * which fails with the quoted description when the id is missing, so a layout change that drops
 * any of these ids breaks binding. unbind only clears the stored fields; the click listeners set
 * in bind stay attached to their views.
 */
package com.galteria.education.teacher.ui.mymessage.myresource;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class ReleaseResourceActivity$$ViewBinder<T extends ReleaseResourceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view is only needed long enough to
    // store it or attach a listener.
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.typell, "field 'typell'");
    target.typell = finder.castView(view, R.id.typell, "field 'typell'");
    view = finder.findRequiredView(source, R.id.videlll, "field 'videlll'");
    target.videlll = finder.castView(view, R.id.videlll, "field 'videlll'");
    view = finder.findRequiredView(source, R.id.voicell, "field 'voicell'");
    target.voicell = finder.castView(view, R.id.voicell, "field 'voicell'");
    view = finder.findRequiredView(source, R.id.pptll, "field 'pptll'");
    target.pptll = finder.castView(view, R.id.pptll, "field 'pptll'");
    view = finder.findRequiredView(source, R.id.wordll, "field 'wordll'");
    target.wordll = finder.castView(view, R.id.wordll, "field 'wordll'");
    view = finder.findRequiredView(source, R.id.viedoImg, "field 'viedoImg'");
    target.viedoImg = finder.castView(view, R.id.viedoImg, "field 'viedoImg'");
    // The field is declared as a plain View, so the found view is assigned directly without a
    // castView step.
    view = finder.findRequiredView(source, R.id.playLayout, "field 'playLayout' and method 'videoPlay'");
    target.playLayout = view;
    // Each listener is a DebouncingOnClickListener, which drops a further click that arrives while
    // an earlier one is still being handled, so a quick double tap triggers the activity's method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.player, "field 'player'");
    target.player = finder.castView(view, R.id.player, "field 'player'");
    // This view is the only one that both fills a field and gets a listener; its clicks go to
    // chooseClick, the same as the other choose/open/delete buttons below.
    view = finder.findRequiredView(source, R.id.tv_choose_voice, "field 'tv_choose_voice' and method 'chooseClick'");
    target.tv_choose_voice = finder.castView(view, R.id.tv_choose_voice, "field 'tv_choose_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    // From here on, views are looked up only to attach listeners and are never stored. Publish and
    // the four type icons go to actionClick; the rest go to chooseClick, which tells them apart by
    // view id.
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
    view = finder.findRequiredView(source, R.id.iv_ppt, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_word, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_video, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_ppt, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choose_word, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_play_voice, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_ppt, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_open_word, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delet_video, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del_audio, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del_ppt, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del_word, "method 'chooseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseClick(p0);
      }
    });
  }

  /**
   * Clears exactly the ten fields set in bind, so the activity no longer holds references to the
   * layout's views.
   */
  @Override
  public void unbind(T target) {
    target.et_content = null;
    target.typell = null;
    target.videlll = null;
    target.voicell = null;
    target.pptll = null;
    target.wordll = null;
    target.viedoImg = null;
    target.playLayout = null;
    target.player = null;
    target.tv_choose_voice = null;
  }
}
