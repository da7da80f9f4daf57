/*
 * Wires the activity's layout views to its fields and click handlers when bind runs, and clears
 * those fields when unbind runs. bind looks up each id under the given source through the finder
 * and casts it into the matching field of the target. It then attaches debounced listeners that
 * forward taps to the activity's actionClick, addClick, delClick and videoPlay methods. Several
 * ids are bound only for a click handler and get no field. unbind nulls only the fields that bind
 * set and does not detach the listeners.
 */
package com.galteria.education.teacher.ui.classes.space;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

/**
 * Generic over T bounded by PushNewsActivity, so a subclass of that activity can be bound through
 * the same binder.
 */
public class PushNewsActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.classes.space.PushNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each findRequiredView reassigns it before the cast and
    // the listener setup that follow use it.
    View view;
    // The description string is used by the finder only in the error it raises when the id is
    // missing. It names both the field and the method, so the failing binding can be traced.
    view = finder.findRequiredView(source, R.id.tv_choose, "field 'tv_choose' and method 'actionClick'");
    target.tv_choose = finder.castView(view, R.id.tv_choose, "field 'tv_choose'");
    // A DebouncingOnClickListener ignores a click that arrives before its debounce resets, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    // Several field names differ from their ids (et_content into content, pic_Rv into imageRv,
    // sna_player into player, tv_play_key1 into playImg), so a rename must search by both.
    view = finder.findRequiredView(source, R.id.et_content, "field 'content'");
    target.content = finder.castView(view, R.id.et_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.chooseTypeLl, "field 'chooseTypeLl'");
    target.chooseTypeLl = finder.castView(view, R.id.chooseTypeLl, "field 'chooseTypeLl'");
    view = finder.findRequiredView(source, R.id.type_voice_L1, "field 'type_voice_L1'");
    target.type_voice_L1 = finder.castView(view, R.id.type_voice_L1, "field 'type_voice_L1'");
    view = finder.findRequiredView(source, R.id.type_pic_ll, "field 'type_pic_ll'");
    target.type_pic_ll = finder.castView(view, R.id.type_pic_ll, "field 'type_pic_ll'");
    view = finder.findRequiredView(source, R.id.type_video_ll, "field 'type_video_ll'");
    target.type_video_ll = finder.castView(view, R.id.type_video_ll, "field 'type_video_ll'");
    view = finder.findRequiredView(source, R.id.pic_show_ll, "field 'pic_show_ll'");
    target.pic_show_ll = finder.castView(view, R.id.pic_show_ll, "field 'pic_show_ll'");
    view = finder.findRequiredView(source, R.id.pic_Rv, "field 'imageRv'");
    target.imageRv = finder.castView(view, R.id.pic_Rv, "field 'imageRv'");
    view = finder.findRequiredView(source, R.id.sna_player, "field 'player'");
    target.player = finder.castView(view, R.id.sna_player, "field 'player'");
    // tv_record gets both a field and a click listener routed to addClick. The activity separately
    // installs a touch listener on it for recording.
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tv_record' and method 'addClick'");
    target.tv_record = finder.castView(view, R.id.tv_record, "field 'tv_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_play_key, "field 'playKey'");
    target.playKey = finder.castView(view, R.id.tv_play_key, "field 'playKey'");
    view = finder.findRequiredView(source, R.id.tv_play_key1, "field 'playImg'");
    target.playImg = finder.castView(view, R.id.tv_play_key1, "field 'playImg'");
    view = finder.findRequiredView(source, R.id.viedoImg, "field 'viedoImg'");
    target.viedoImg = finder.castView(view, R.id.viedoImg, "field 'viedoImg'");
    // playLayout is stored as a plain View, so no cast is needed. Its handler videoPlay takes no
    // View argument.
    view = finder.findRequiredView(source, R.id.playLayout, "field 'playLayout' and method 'videoPlay'");
    target.playLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoPlay();
      }
    });
    // From here on every binding is listener-only: these ids have no field in the activity, so
    // unbind has nothing to clear for them. tv_ensure and the four add buttons all share
    // actionClick, which switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_ensure, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_kongjian_add, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_picadd, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voiceadd, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_shipinadd, "method 'actionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionClick(p0);
      }
    });
    // tv_add_video shares addClick with tv_record; addClick tells them apart by id.
    view = finder.findRequiredView(source, R.id.tv_add_video, "method 'addClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addClick(p0);
      }
    });
    // The three delete controls share delClick, which picks the section to reset by the view's id.
    view = finder.findRequiredView(source, R.id.tv_delet_key, "method 'delClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imagedel, "method 'delClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.videodel, "method 'delClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delClick(p0);
      }
    });
  }

  /**
   * Clears the fourteen view fields in the same order bind set them. Listener-only views have no
   * field here.
   */
  @Override
  public void unbind(T target) {
    target.tv_choose = null;
    target.content = null;
    target.chooseTypeLl = null;
    target.type_voice_L1 = null;
    target.type_pic_ll = null;
    target.type_video_ll = null;
    target.pic_show_ll = null;
    target.imageRv = null;
    target.player = null;
    target.tv_record = null;
    target.playKey = null;
    target.playImg = null;
    target.viedoImg = null;
    target.playLayout = null;
  }
}
