/*
 * Shows one notice with its attachments and plays its audio. onCreate shows the title and content
 * from the Notice passed in the intent and asks the presenter for full details by id. updateUI
 * takes the detail bean and sorts its attachments into a list of image URLs, one audio URL and one
 * video URL. It then sets up a horizontal image list, an audio player and a video thumbnail. The
 * player, the prepared flag, the voice button and the sound animation are shared by the click
 * handler and the player callbacks, and onDestroy releases the player. updateUI must run before
 * the voice button is tapped, because it assigns the animation.
 */
package com.galteria.education.teacher.ui.school;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Notice;
import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.ui.presenter.impl.NoticeDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the player's completion, error, buffering and prepared listener, and as the
 * click listener for the voice and video views.
 */
public class TeacherNoticeDetailActivity extends JcBaseActivity<NoticeDetailPresenter> implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, View.OnClickListener {


    @Bind(R.id.rv_school_news_details_images)
    RecyclerView imageRv;

    /**
     * Not bound by ButterKnife but found in onCreate. It serves both as the play button and as the
     * status label, showing preparation text, buffer percent, error names or the play prompt.
     */
    TextView tv_school_news_details_voice;

    @Bind(R.id.tv_school_news_details_title)
    TextView tv_school_news_details_title;

    @Bind(R.id.tv_school_news_details_content)
    TextView tv_school_news_details_content;

    @Bind(R.id.tv_school_news_details_videos)
    ImageView tv_school_news_details_videos;

    @Bind(R.id.iv_school_news_audioanimal)
    ImageView iv_school_news_audioanimal;

    /**
     * Replaced in onCreate by the "bean" extra, so this initial instance is not what gets
     * displayed.
     */
    Notice news = new Notice();

    ImageAdapter mAdapter;

    public MediaPlayer mediaPlayer;

    /**
     * Set true only in onPrepared. onBufferingUpdate reads it, so buffering reports cannot enable
     * the button before the player is ready.
     */
    private boolean prepared;

    /**
     * updateUI appends IMAGE attachment URLs here in attachment order without clearing the list
     * first. ImageAdapter reads it for both count and content.
     */
    List<String> picUrls = new ArrayList<String>();

    List<String> audioUrls = new ArrayList<String>();

    /**
     * An empty string means no audio; updateUI compares against "" to decide whether to show the
     * audio row. When there are several AUDIO attachments, the last one wins.
     */
    String audioUrl = "";

    /**
     * An empty string means no video. The thumbnail thread and the video click read this field
     * directly.
     */
    String videoUrl = "";

    /**
     * Null until the end of updateUI, which takes it from the sound_animal drawable.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_notice_detail);
        tv_school_news_details_voice = (TextView) findViewById(R.id.tv_school_news_details_voice);
        // The title and content are shown right away from the intent's Notice, and updateUI
        // overwrites them later with the fetched values.
        news = (Notice) getIntent().getSerializableExtra("bean");
        tv_school_news_details_title.setText(news.newsTitle);
        tv_school_news_details_content.setText(news.content);
        // The numeric id is turned into a string by concatenating it with "".
        mPersenter.getNewsDetailsById("" + news.noticeId);
        tv_school_news_details_voice.setOnClickListener(this);
        tv_school_news_details_videos.setOnClickListener(this);

    }

    /**
     * IMAGE entries are appended, while AUDIO and VIDEO overwrite, so only the last of each kind
     * is kept. For example, [IMAGE a, AUDIO b, IMAGE c, VIDEO d] gives picUrls [a, c], audioUrl b
     * and videoUrl d. Type strings are compared case-sensitively with the constant first, so a
     * null type matches nothing.
     */
    public void updateUI(SchoolNewsDetailBean bean) {
        tv_school_news_details_title.setText(bean.newsTitle);
        tv_school_news_details_content.setText(bean.content);
        if (bean.attachList != null && bean.attachList.size() > 0) {
            int len = bean.attachList.size();
            for (int i = 0; i < len; i++) {

                String type = bean.attachList.get(i).attachmentType;
                if ("IMAGE".equals(type)) {
                    showToast("image");
                    Log.e("notice_detail", type);
                    picUrls.add(bean.attachList.get(i).attachmentUrl);
                } else if ("AUDIO".equals(type)) {
                    Log.e("notice_detail", type);
                    showToast("audio");
                    audioUrl = bean.attachList.get(i).attachmentUrl;
                } else if ("VIDEO".equals(type)) {
                    Log.e("notice_detail", type);
                    showToast("video");
                    videoUrl = bean.attachList.get(i).attachmentUrl;
                    // With no shortpic, a frame is pulled from the video on a separate thread,
                    // since the retriever reads the URL. The bitmap is then posted through handler
                    // to be set on the UI thread.
                    if (TextUtils.isEmpty(bean.attachList.get(i).shortpic)) {//为空
                        new Thread() {//截取视频画面, 显示到view上
                            @Override
                            public void run() {
                                showToast("are you run?");
                                Log.e("tag", "are you run?are you run?");
                                // Reads the videoUrl field when the thread runs, so it uses
                                // whatever value the loop has left there by then.
                                final Bitmap bmp = createVideoThumbnail(videoUrl, 100, 100);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view is null after ButterKnife.unbind in onDestroy,
                                        // so a thumbnail that arrives late is dropped.
                                        if (tv_school_news_details_videos != null) {
                                            tv_school_news_details_videos.setImageBitmap(bmp);
                                        }
                                    }
                                });
                            }
                        }.start();
                    } else {
                        //显示视频缩略图
                        Glide.with(this)
                                .load(bean.attachList.get(i).shortpic)
                                .thumbnail(0.6f)
                                .error(R.mipmap.testphoto)
                                .into(tv_school_news_details_videos);
                    }
                }
            }
        }
        // The adapter is installed only when there is at least one image. Setting the orientation
        // after the adapter still applies, because it is the same manager object.
        if (picUrls != null && picUrls.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            imageRv.setLayoutManager(manager);
            imageRv.setAdapter(mAdapter = new ImageAdapter());
            manager.setOrientation(OrientationHelper.HORIZONTAL);
        }
        // The audio row is shown and the player created only when an AUDIO attachment set
        // audioUrl.
        if (!"".equals(audioUrl)) {
            findViewById(R.id.tnd_audio_range).setVisibility(View.VISIBLE);
            initMedia();
        } else {
            findViewById(R.id.tnd_audio_range).setVisibility(View.GONE);

        }
        if ("".equals(videoUrl)) {
            tv_school_news_details_videos.setVisibility(View.GONE);
        } else {
            tv_school_news_details_videos.setVisibility(View.VISIBLE);
        }
        // onClick and onCompletion start and stop this AnimationDrawable, which is taken from the
        // view after the resource is set.
        iv_school_news_audioanimal.setImageResource(R.drawable.sound_animal);
        animationDrawable = (AnimationDrawable) iv_school_news_audioanimal.getDrawable();

    }


    /**
     * Prepares asynchronously so network buffering does not block the UI. The voice button stays
     * disabled until preparation reports back.
     */
    public void initMedia() {
        // Listeners are attached before the data source, so every callback from prepareAsync
        // reaches this activity.
        mediaPlayer = new MediaPlayer();//创建mediaPlayer对象
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        tv_school_news_details_voice.setText("音频准备中...");
        tv_school_news_details_voice.setEnabled(false);
        try {
            // 设置要播放的文件
            mediaPlayer.setDataSource(audioUrl);
        } catch (Exception e) {
            // On a bad data source the player is released and nulled, and the button keeps its
            // disabled "preparing" state.
            Log.e("notice_detail", e.toString());
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // Returns at once; onPrepared or onError reports back later on the player's listener.
        mediaPlayer.prepareAsync();// 进行缓冲
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_school_news_details_voice:
                // The animation toggles on its own running state, separately from the player's
                // state.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                } else {
                    animationDrawable.start();
                }
                //音频播放效果
                if (mediaPlayer.isPlaying()) {
                    // Pausing and then seeking to 0 makes the next tap play from the start, so the
                    // button acts as play/stop rather than play/pause.
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                } else {
                    mediaPlayer.start();
                }
                break;
            case R.id.tv_school_news_details_videos:
                Log.e("notice_detail", "" + videoUrl);
                // A null URL or one shorter than 4 characters is ignored.
                if (videoUrl == null || 4 > videoUrl.length()) {
                    return;
                }
                String end = videoUrl.substring(videoUrl.length() - 4, videoUrl.length());
                // Passes the full URL to MP4Activity under the key "videoUrl".
                Intent intent = new Intent(TeacherNoticeDetailActivity.this, MP4Activity.class);
                intent.putExtra("videoUrl", videoUrl);
                startActivity(intent);
                break;
        }
    }

    //此方法是查看音频缓冲百分比的
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // A buffering report enables the button only once onPrepared has run.
        // percent runs from 0 to 100.
        if (tv_school_news_details_voice != null) {
            // A report of 45 shows "45%".
            tv_school_news_details_voice.setText(percent + "%");
            tv_school_news_details_voice.setEnabled(prepared);
        }

    }

    //播放完成后的方法
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Rewinds to the start so the next tap replays the audio, then stops the animation if it
        // is running.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Any other what code leaves this generic text. Returning false makes MediaPlayer call
        // onCompletion afterwards, which rewinds and stops the animation.
        tv_school_news_details_voice.setText("onError called");
        //播放错误调用
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED://错误
                tv_school_news_details_voice.setText("MEDIA_ERROR_SERVER_DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                tv_school_news_details_voice.setText("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                //未知的错误
                tv_school_news_details_voice.setText("MEDIA_ERROR_UNKNOWN");
                break;
        }
        ;
        return false;
    }

    //mediaPlayer准备的方法
    public void onPrepared(MediaPlayer mediaPlayer) {
        // From here on, buffering reports keep the button enabled too.
        prepared = true;
        tv_school_news_details_voice.setText("播放音频");
        tv_school_news_details_voice.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The player is stopped, then reset, then released, and the field is nulled so it cannot
        // be reused.
        super.onDestroy();
        // Stops, resets and releases only if audio was set up.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Nulls the bound views; the thumbnail Runnable's null check depends on this.
        ButterKnife.unbind(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On ICE_CREAM_SANDWICH and later, the overload taking a header map is used for
                // the URL, with no headers.
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            // The retriever is released in finally whether or not extraction worked, and release
            // errors are swallowed so a frame already read is still returned.
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * One item per entry in picUrls, each inflated from item_news_image and loaded with Glide.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(TeacherNoticeDetailActivity.this).inflate(R.layout.item_news_image, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Log.e("notice_detail", "pic加载方法pisition: " + position);
            Glide.with(TeacherNoticeDetailActivity.this)
                    .load(picUrls.get(position))
                    .error(TeacherNoticeDetailActivity.this.getResources().getDrawable(R.mipmap.testphoto))
                    .into(holder.iv);

            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherNoticeDetailActivity.this, ImageShareActivity.class);
                    intent.putExtra("imageUrl", picUrls.get(position));
                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            return picUrls.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView iv;

            public MyViewHolder(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.iv_item_news_image);
            }
        }
    }

    /**
     * Created during field initialisation on the activity's thread, so the thumbnail posts run on
     * the UI thread.
     */
    Handler handler = new Handler();
}
