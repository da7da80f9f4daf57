/*
 * Wires the activity's video view: bind looks up the required view by id and stores it in
 * videoRtsp, and unbind clears that field so the activity stops holding the view.
 */
package com.galteria.education.teacher.ui.mymessage;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.galteria.education.teacher.R;

public class VideoRTSPActivity$$ViewBinder<T extends VideoRTSPActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is the text ButterKnife uses in its error when this id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.mymyssage_video_rtsp_vv, "field 'videoRtsp'");
    target.videoRtsp = finder.castView(view, R.id.mymyssage_video_rtsp_vv, "field 'videoRtsp'");
  }

  @Override
  public void unbind(T target) {
    target.videoRtsp = null;
  }
}
