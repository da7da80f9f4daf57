/*
 * Shows one school news item with its image, audio and video attachments. onCreate reads a
 * SchoolNews from the intent extra "newsDetail" and asks the presenter for its details. updateUI
 * takes the loaded bean and sorts the attachments by type into imageList, audioUrl and videoUrl,
 * after which showAttach hides or shows each section. Audio plays in place through a single
 * MediaPlayer, which aciotnClick starts only once it is prepared. Images open DetailPicActivity
 * and video opens PlayVideoActivity, and each of these paths first pauses and rewinds any playing
 * audio.
 */
package com.galteria.education.teacher.ui.school.schoolnotice;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ImageAdapter;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.ui.classes.space.DetailPicActivity;
import com.galteria.education.teacher.ui.presenter.impl.SchoolNewDetailsPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 校园新闻 详情
 */
public class SchoolNewsDetailsActivity extends JcBaseActivity<SchoolNewDetailsPresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    @Bind(R.id.tv_school_news_details_title)
    TextView title;

    @Bind(R.id.tv_school_news_details_content)
    TextView content;

    @Bind(R.id.rv_school_news_details_images)
    RecyclerView imageRv;

    @Bind(R.id.voicell)
    RelativeLayout voicell;

    @Bind(R.id.videoll)
    LinearLayout videoll;

    @Bind(R.id.video_pic)
    ImageView videoPic;

    @Bind(R.id.iv_school_news_audioanimal)
    ImageView audio;

    @Bind(R.id.tv_school_news_details_voice)
    TextView voice_size;

    /**
     * Set from the intent in onCreate. Only its noticeId is used, to request the details.
     */
    private SchoolNews news;
    /**
     * Image attachment URLs in attachment order. The list goes to the grid adapter and also, with
     * the tapped index, to DetailPicActivity.
     */
    private ArrayList<String> imageList = new ArrayList<>();

    /**
     * If several AUDIO attachments exist, the last one wins. Null keeps the voice section hidden.
     */
    private String audioUrl;
    /**
     * Set only for attachments that are neither IMAGE nor AUDIO and whose URL ends in "mp4". The
     * last such attachment wins.
     */
    private String videoUrl;

    private MediaPlayer mediaplayer;
    /**
     * False from the start of initAudio until onPrepared fires. While it is false, aciotnClick
     * ignores taps on the audio icon.
     */
    private boolean audioPrepared;

    private AnimationDrawable animationDrawable;
    private ImageAdapter imageAdapter;
    private String shorPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_news_details);
        // news.noticeId is dereferenced on the next lines, so the caller must supply this extra.
        news=(SchoolNews)getIntent().getSerializableExtra("newsDetail");
        // The loading indicator stays up until updateUI calls dismissLoading.
        showLoading();
        mPersenter.getNewsDetailsById(news.noticeId);
    }

    public void  updateUI(SchoolNewsDetailBean bean){
        title.setText(bean.newsTitle);
        content.setText(bean.content);
        // A null attachList leaves all three lists and URLs empty, so showAttach hides every
        // section.
        if(bean.attachList!=null){
          for(int i=0;i<bean.attachList.size();i++){
            String type=bean.attachList.get(i).attachmentType;
            if(type.equals("IMAGE")){
                imageList.add(bean.attachList.get(i).attachmentUrl);
            }else if(type.equals("AUDIO")){
                audioUrl=bean.attachList.get(i).attachmentUrl;
            }else{
                // Only URLs ending in "mp4" become playable video. For example, ".../a.mp4" sets
                // videoUrl and ".../a.mov" does not, but the thumbnail below is still handled for
                // both.
                if(bean.attachList.get(i).attachmentUrl.endsWith("mp4")){
                    videoUrl=bean.attachList.get(i).attachmentUrl;
                }
                shorPic=bean.attachList.get(i).shortpic;
                if(TextUtils.isEmpty(bean.attachList.get(i).shortpic)){
                    // Without a shortpic, a frame is read from the video on a worker thread,
                    // because MediaMetadataRetriever reads the stream. The bitmap is then posted
                    // through handler so that videoPic is set on the main thread.
                    new Thread(){
                        @Override
                        public void run() {
                            final Bitmap bmp= createVideoThumbnail(videoUrl, 100, 100);
                            handler.post( new Runnable() {
                                @Override
                                public void run() {
                                    videoPic.setImageBitmap(bmp);
                                }
                            });
                        }
                    }.start();
                }else{
                    // Glide first shows a copy of the picture at 0.6 of its size and falls back to
                    // R.mipmap.testphoto if loading fails.
                    Glide.with(this).load(bean.attachList.get(i).shortpic).thumbnail(0.6f).error(R.mipmap.testphoto).into(videoPic);
                }
            }
          }
        }
        // Runs after the loop, so it sees the final imageList, audioUrl and videoUrl.
        showAttach();
        dismissLoading();
    }

    /**
     * Created when the activity is built, so posted runnables run on the main thread.
     */
    Handler handler = new Handler();
    private void showAttach() {
       if(imageList==null||imageList.size()==0){
           imageRv.setVisibility(View.GONE);
       }else{
           showImage(imageList);
       }
       // An empty string counts as no audio, just as null does.
       if(audioUrl==null||audioUrl.equals("")){
           voicell.setVisibility(View.GONE);
       }else{
           voicell.setVisibility(View.VISIBLE);
           initAudio(audioUrl);
       }
       if(videoUrl==null||videoUrl.equals("")){
          videoll.setVisibility(View.GONE);
       }else {
           // Only the thumbnail and label are shown here. Playback starts from aciotnClick.
           videoll.setVisibility(View.VISIBLE);
       }
    }

    private void initVideo(String videoUrl){
       Bitmap bmp=createVideoThumbnail(videoUrl,480,200);
        if(bmp!=null){
            videoPic.setImageBitmap(bmp);
        }
    }

    /**
     * Reuses an existing player, which lets the retry in onError load the same URL into a player
     * it has just reset.
     */
    private void initAudio(String audioUrl) {
        if(mediaplayer==null){
            mediaplayer=new MediaPlayer();
        }
        // Cleared before preparation so that taps made during prepareAsync are ignored.
        audioPrepared=false;
        try {
            mediaplayer.setDataSource(audioUrl);
            // prepareAsync() returns at once, so the duration is shown when preparation ends. Duration is in
            // milliseconds and whole seconds are shown, e.g. 65400 ms gives "65s".
            mediaplayer.setOnCompletionListener(this);
            mediaplayer.setOnErrorListener(this);
            mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    audioPrepared=true;
                    voice_size.setText(" 播放录音("+mp.getDuration()/1000+"s)");
                }
            });
            mediaplayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The icon gets the animation list and is stopped, so it shows a still frame until
        // playback starts.
        audio.setImageResource(R.drawable.audio_animlist);
        animationDrawable= (AnimationDrawable) audio.getDrawable();
        animationDrawable.stop();
    }

    private void showImage(List<String> imageList) {
        // Three columns. Each of the decoration's four spacing values is 1 dp converted to pixels.
        GridLayoutManager manager =new GridLayoutManager(this,3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        imageRv.setLayoutManager(manager);
        int spaces1 = (int) AppUtil.dip2px(this, 1);
        int spaces2 = (int) AppUtil.dip2px(this, 1);
        imageRv.addItemDecoration(new RecyclerViewItemSpaces(spaces1, spaces2, spaces1, spaces2));
        imageAdapter = new ImageAdapter(imageList,listener,this);
        imageRv.setAdapter(imageAdapter);
    }
   /**
    * Stops any playing audio before opening the viewer. indexOf returns the first match, so a URL
    * listed twice opens at its first position, e.g. index 0 rather than 2.
    */
   ImageAdapter.OnImageClickListener listener=new ImageAdapter.OnImageClickListener() {
       @Override
       public void Onclick(String imageUrl) {
           if(mediaplayer!=null&&mediaplayer.isPlaying()){
               mediaplayer.pause();
               mediaplayer.seekTo(0);
               animationDrawable.stop();
           }
           Intent intent = new Intent(SchoolNewsDetailsActivity.this, DetailPicActivity.class);
           intent.putExtra("index", imageList.indexOf(imageUrl));
           intent.putStringArrayListExtra("picUrl", imageList);
           startActivity(intent);
       }
   };

    @OnClick({R.id.iv_school_news_audioanimal
            , R.id.tv_school_news_details_videos})
    public void aciotnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_school_news_audioanimal:
                // Taps before onPrepared fires, or after setDataSource failed, do nothing.
                if (!audioPrepared) {
                    break;
                }
                // Stopping pauses the player and rewinds it to 0, so the next tap plays from the
                // start instead of resuming.
                if (mediaplayer.isPlaying()) {
                    mediaplayer.pause();
                    mediaplayer.seekTo(0);
                    animationDrawable.stop();
                } else {
                    mediaplayer.start();
                    animationDrawable.start();
                }
                break;
            case R.id.tv_school_news_details_videos:
                // mediaplayer is null when there is no audio attachment. initAudio sets it
                // together with animationDrawable.
                if(mediaplayer!=null&&mediaplayer.isPlaying()){
                    mediaplayer.pause();
                    mediaplayer.seekTo(0);
                    animationDrawable.stop();
                }
                Intent intent = new Intent(SchoolNewsDetailsActivity.this, PlayVideoActivity.class);
                intent.putExtra("videoUrl",videoUrl);
                startActivity(intent);
                break;

        }

    }

    /**
     * Rewinds the player and stops the animation, so the icon and the next tap match a stopped
     * player.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaplayer.pause();
        mediaplayer.seekTo(0);
        animationDrawable.stop();
    }

    /**
     * Runs when the user leaves the screen, for example by pressing Home. Playing audio is halted
     * and rewound then.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if(mediaplayer!=null&&mediaplayer.isPlaying()){
            mediaplayer.pause();
            mediaplayer.seekTo(0);
            animationDrawable.stop();
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        showToast("播放出错");
        animationDrawable.stop();
        // A player in the Error state takes a new data source only after reset().
        mediaplayer.reset();
        // Only a player that had prepared before is reloaded. If the source fails again before
        // preparing, audioPrepared stays false and no further retry follows.
        if(audioPrepared){
            initAudio(audioUrl);
        }
        return true;

    }

    /**
     * release() frees the native player. Setting the field to null keeps the null checks in the
     * click and pause paths valid afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaplayer!=null){
            mediaplayer.release();
            mediaplayer=null;
        }
    }

    /**
     * 根据视频路径获取视频缩略图
     * @param filePath
     * @param width
     * @param height
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String filePath, int width, int height) {
        // Returns null if the source cannot be read. videoPic.setImageBitmap(null) then shows no
        // image.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind= MediaStore.Images.Thumbnails.MINI_KIND;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From API 14 on, the overload with a headers map, empty here, is used because it
                // accepts network URIs. The older overload takes a file path.
                retriever.setDataSource(filePath, new HashMap());
            } else {
                retriever.setDataSource(filePath);
            }
            // With no time given, the retriever returns a representative frame, or null.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            // Runs on every path, so the retriever is released even when reading fails.
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}
