/*
 * Connects each view of TeacherNoticeEditActivity's layout to its field: bind finds every id in
 * the source through the Finder, casts the view to the field's declared type and assigns it. It
 * also makes taps on playLayout call videoPlay. unbind nulls the same fields again. bind has to
 * run once the layout is in place, because findRequiredView fails for an id it cannot find. The
 * quoted field names only describe the field if a lookup or cast fails.
 */
package com.galteria.education.teacher.ui.school;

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
import com.galteria.education.teacher.widget.HeaderView;

// Generated code from Butter Knife. Do not modify!
public class TeacherNoticeEditActivity$$ViewBinder<T extends TeacherNoticeEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up and assigns all fields in one pass, reusing the single local view for each id before
   * handing it to castView. Each findRequiredView/castView pair carries the same id and
   * description, so a missing id or a wrong view type points to the field involved.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.headerview, "field 'headerview'");
    target.headerview = finder.castView(view, R.id.headerview, "field 'headerview'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_group, "field 'group'");
    target.group = finder.castView(view, R.id.tv_school_news_details_group, "field 'group'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_group_range, "field 'groupRange'");
    target.groupRange = finder.castView(view, R.id.tv_school_news_details_group_range, "field 'groupRange'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_title, "field 'tv_school_news_details_title'");
    target.tv_school_news_details_title = finder.castView(view, R.id.tv_school_news_details_title, "field 'tv_school_news_details_title'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_content, "field 'tv_school_news_details_content'");
    target.tv_school_news_details_content = finder.castView(view, R.id.tv_school_news_details_content, "field 'tv_school_news_details_content'");
    view = finder.findRequiredView(source, R.id.viedoImg, "field 'viedoImg'");
    target.viedoImg = finder.castView(view, R.id.viedoImg, "field 'viedoImg'");
    // playLayout is declared as a plain View, so it is assigned without castView. Its click
    // listener is debouncing, so a quick double tap does not start the video screen twice.
    view = finder.findRequiredView(source, R.id.playLayout, "field 'playLayout' and method 'videoPlay'");
    target.playLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.videoPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.sna_player, "field 'player'");
    target.player = finder.castView(view, R.id.sna_player, "field 'player'");
    view = finder.findRequiredView(source, R.id.rv_school_news_details_images, "field 'imageRv'");
    target.imageRv = finder.castView(view, R.id.rv_school_news_details_images, "field 'imageRv'");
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
    view = finder.findRequiredView(source, R.id.sna_addvideo_error, "field 'videoerror'");
    target.videoerror = finder.castView(view, R.id.sna_addvideo_error, "field 'videoerror'");
    view = finder.findRequiredView(source, R.id.sna_addvideo_range, "field 'recodeRange'");
    target.recodeRange = finder.castView(view, R.id.sna_addvideo_range, "field 'recodeRange'");
    // These field names do not mirror their ids: recodeRange holds sna_addvideo_range and recodebt
    // holds sna_recvideo_range. The activity's onClick switches on the ids, not on the fields, so
    // keep both sides in step when renaming.
    view = finder.findRequiredView(source, R.id.sna_recvideo_range, "field 'recodebt'");
    target.recodebt = finder.castView(view, R.id.sna_recvideo_range, "field 'recodebt'");
    view = finder.findRequiredView(source, R.id.sna_video_addbt, "field 'addbt'");
    target.addbt = finder.castView(view, R.id.sna_video_addbt, "field 'addbt'");
    view = finder.findRequiredView(source, R.id.sna_recvideo_addbt, "field 'rectv'");
    target.rectv = finder.castView(view, R.id.sna_recvideo_addbt, "field 'rectv'");
    view = finder.findRequiredView(source, R.id.sna_delvideo_range, "field 'deleteVideo'");
    target.deleteVideo = finder.castView(view, R.id.sna_delvideo_range, "field 'deleteVideo'");
    view = finder.findRequiredView(source, R.id.sna_video_delbt, "field 'delbt'");
    target.delbt = finder.castView(view, R.id.sna_video_delbt, "field 'delbt'");
    view = finder.findRequiredView(source, R.id.sna_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.sna_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.playImg, "field 'playImg'");
    target.playImg = finder.castView(view, R.id.playImg, "field 'playImg'");
  }

  /**
   * Clears every reference that bind set, including playLayout, so the activity stops holding its
   * views. The click listener on playLayout is not removed here; only the field is dropped.
   */
  @Override public void unbind(T target) {
    target.headerview = null;
    target.group = null;
    target.groupRange = null;
    target.tv_school_news_details_title = null;
    target.tv_school_news_details_content = null;
    target.viedoImg = null;
    target.playLayout = null;
    target.player = null;
    target.imageRv = null;
    target.iv_school_news_audioanimal = null;
    target.addpicIv = null;
    target.recodeKey = null;
    target.playKey = null;
    target.deleteKey = null;
    target.videoerror = null;
    target.recodeRange = null;
    target.recodebt = null;
    target.addbt = null;
    target.rectv = null;
    target.deleteVideo = null;
    target.delbt = null;
    target.submit = null;
    target.playImg = null;
  }
}
