/*
 * Binds the notice-add screen's annotated view fields. bind looks up each view id inside source,
 * casts it to the field's declared type and stores it on target. The viedoImg and iv_play views
 * also get debounced click handlers that both call target.playClick. unbind clears the same fields
 * again, so the activity must not touch them after unbinding.
 */
package com.galteria.education.teacher.ui.school.teachernotice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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
 * T is bounded to TeacherNoticeAddActivity so bind and unbind can write that activity's
 * package-visible view fields directly.
 */
public class TeacherNoticeAddActivity$$ViewBinder<T extends com.galteria.education.teacher.ui.school.teachernotice.TeacherNoticeAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not present in source, and the quoted description
    // names the field in that error; castView then checks that the view matches the field's type.
    view = finder.findRequiredView(source, R.id.choosegroup, "field 'group'");
    target.group = finder.castView(view, R.id.choosegroup, "field 'group'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_group_range, "field 'groupRange'");
    target.groupRange = finder.castView(view, R.id.tv_school_news_details_group_range, "field 'groupRange'");
    view = finder.findRequiredView(source, R.id.title, "field 'tv_school_news_details_title'");
    target.tv_school_news_details_title = finder.castView(view, R.id.title, "field 'tv_school_news_details_title'");
    view = finder.findRequiredView(source, R.id.content, "field 'tv_school_news_details_content'");
    target.tv_school_news_details_content = finder.castView(view, R.id.content, "field 'tv_school_news_details_content'");
    view = finder.findRequiredView(source, R.id.sna_player, "field 'player'");
    target.player = finder.castView(view, R.id.sna_player, "field 'player'");
    view = finder.findRequiredView(source, R.id.imageRv, "field 'imageRv'");
    target.imageRv = finder.castView(view, R.id.imageRv, "field 'imageRv'");
    view = finder.findRequiredView(source, R.id.iv_school_news_audioanimal, "field 'iv_school_news_audioanimal'");
    target.iv_school_news_audioanimal = finder.castView(view, R.id.iv_school_news_audioanimal, "field 'iv_school_news_audioanimal'");
    view = finder.findRequiredView(source, R.id.sna_addpic, "field 'addpicIv'");
    target.addpicIv = finder.castView(view, R.id.sna_addpic, "field 'addpicIv'");
    view = finder.findRequiredView(source, R.id.sna_recode, "field 'recodeKey'");
    target.recodeKey = finder.castView(view, R.id.sna_recode, "field 'recodeKey'");
    view = finder.findRequiredView(source, R.id.sna_playrange, "field 'playKey'");
    target.playKey = finder.castView(view, R.id.sna_playrange, "field 'playKey'");
    view = finder.findRequiredView(source, R.id.sna_deleterange, "field 'deleteKey'");
    target.deleteKey = finder.castView(view, R.id.sna_deleterange, "field 'deleteKey'");
    view = finder.findRequiredView(source, R.id.sna_addvideo_range, "field 'recodeRange'");
    target.recodeRange = finder.castView(view, R.id.sna_addvideo_range, "field 'recodeRange'");
    view = finder.findRequiredView(source, R.id.sna_recvideo_range, "field 'recodebt'");
    target.recodebt = finder.castView(view, R.id.sna_recvideo_range, "field 'recodebt'");
    view = finder.findRequiredView(source, R.id.sna_video_addbt, "field 'addbt'");
    target.addbt = finder.castView(view, R.id.sna_video_addbt, "field 'addbt'");
    view = finder.findRequiredView(source, R.id.sna_recvideo_addbt, "field 'rectv'");
    target.rectv = finder.castView(view, R.id.sna_recvideo_addbt, "field 'rectv'");
    // One lookup serves both the viedoImg field and its click listener, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.viedoImg, "field 'viedoImg' and method 'playClick'");
    target.viedoImg = finder.castView(view, R.id.viedoImg, "field 'viedoImg'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, which keeps a rapid double tap from starting the video screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.playClick(p0);
        }
      });
    // iv_play is routed to the same playClick as viedoImg, so tapping either the thumbnail or the
    // play icon behaves the same.
    view = finder.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'playClick'");
    target.iv_play = finder.castView(view, R.id.iv_play, "field 'iv_play'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.playClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sna_delvideo_range, "field 'deleteVideo'");
    target.deleteVideo = finder.castView(view, R.id.sna_delvideo_range, "field 'deleteVideo'");
    view = finder.findRequiredView(source, R.id.sna_video_delbt, "field 'delbt'");
    target.delbt = finder.castView(view, R.id.sna_video_delbt, "field 'delbt'");
    view = finder.findRequiredView(source, R.id.sna_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.sna_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.tv_where, "field 'tv_where'");
    target.tv_where = finder.castView(view, R.id.tv_where, "field 'tv_where'");
  }

  /**
   * Only the fields are cleared here. The click listeners set in bind stay on the views, but they
   * reach the activity through target, not through these fields.
   */
  @Override public void unbind(T target) {
    target.group = null;
    target.groupRange = null;
    target.tv_school_news_details_title = null;
    target.tv_school_news_details_content = null;
    target.player = null;
    target.imageRv = null;
    target.iv_school_news_audioanimal = null;
    target.addpicIv = null;
    target.recodeKey = null;
    target.playKey = null;
    target.deleteKey = null;
    target.recodeRange = null;
    target.recodebt = null;
    target.addbt = null;
    target.rectv = null;
    target.viedoImg = null;
    target.iv_play = null;
    target.deleteVideo = null;
    target.delbt = null;
    target.submit = null;
    target.tv_where = null;
  }
}
