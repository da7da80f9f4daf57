/*
 * Binds the news detail screen's views to the activity's fields and wires up its clicks. bind()
 * finds each required view in the source by id and casts it into the matching target field. It
 * also attaches a DebouncingOnClickListener that sends taps on the audio icon and on the video
 * label to target.aciotnClick. unbind() clears the eight view fields so the target holds no views
 * after teardown. The video label gets a listener but no field.
 */
package com.galteria.education.teacher.ui.school.schoolnotice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galteria.education.teacher.R;

public class SchoolNewsDetailsActivity$$ViewBinder<T extends SchoolNewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout, so every id here must
   * exist in the content view. The description strings only appear in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_school_news_details_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_school_news_details_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_school_news_details_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_school_news_details_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.rv_school_news_details_images, "field 'imageRv'");
    target.imageRv = finder.castView(view, R.id.rv_school_news_details_images, "field 'imageRv'");
    view = finder.findRequiredView(source, R.id.voicell, "field 'voicell'");
    target.voicell = finder.castView(view, R.id.voicell, "field 'voicell'");
    view = finder.findRequiredView(source, R.id.videoll, "field 'videoll'");
    target.videoll = finder.castView(view, R.id.videoll, "field 'videoll'");
    view = finder.findRequiredView(source, R.id.video_pic, "field 'videoPic'");
    target.videoPic = finder.castView(view, R.id.video_pic, "field 'videoPic'");
    view = finder.findRequiredView(source, R.id.iv_school_news_audioanimal, "field 'audio' and method 'aciotnClick'");
    target.audio = finder.castView(view, R.id.iv_school_news_audioanimal, "field 'audio'");
    // The audio icon is both stored in target.audio and made clickable. Debouncing drops a tap
    // that arrives before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aciotnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_school_news_details_voice, "field 'voice_size'");
    target.voice_size = finder.castView(view, R.id.tv_school_news_details_voice, "field 'voice_size'");
    // The video label is looked up only to attach the same handler. aciotnClick tells the two
    // views apart by id.
    view = finder.findRequiredView(source, R.id.tv_school_news_details_videos, "method 'aciotnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aciotnClick(v);
      }
    });
  }

  /**
   * Clears exactly the fields that bind() set. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
    target.imageRv = null;
    target.voicell = null;
    target.videoll = null;
    target.videoPic = null;
    target.audio = null;
    target.voice_size = null;
  }
}
