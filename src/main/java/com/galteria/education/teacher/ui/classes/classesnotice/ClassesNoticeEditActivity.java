/*
 * Edits an existing class notice by keeping two views of its attachments side by side. One is what
 * the server already holds (ogPicUrls, picEntities, and the ogAudio and ogVideo fields); the other
 * is what the user has made of it (picPaths, isRecode, videoUri and the isClear flags). onCreate
 * builds the class picker through the presenter and then asks it for the notice, whose data
 * arrives in initNotice and setClasseseList. Saving runs a chain: save, updateImage, updateAudio,
 * updateVideo, updateNotice. Each step either hands files to the presenter's uploadingFiles or
 * calls the next step directly. The final step compares the two views to list the server
 * attachments to delete.
 */
package com.galteria.education.teacher.ui.classes.classesnotice;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.NoticeEditorBean;
import com.galteria.education.teacher.bean.PicEntity;
import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.ui.classes.classesnotice.presenter.ClassesNoticeEditPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.ImageUtil;
import com.galteria.education.teacher.utils.UriUtils;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.widget.HeaderView;
import com.record2mp3.AudioRecorder2Mp3Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改班级通知: loads the notice given by the "noticeId" extra and lets its author change the
 * class, title, content, pictures (at most 9), the recording and the video. Saving uploads the new
 * files one kind after the other (pictures, recording, video; see the presenter), then sends the
 * update with the ids of the removed attachments. The caller gets RESULT_OK and, under "success",
 * the index of the notice's class in the teacher's class list.
 */
public class ClassesNoticeEditActivity extends JcBaseActivity<ClassesNoticeEditPresenter> implements View.OnClickListener {

    /**
     * Request codes that tell the three results apart in onActivityResult.
     */
    private static final int PHOTO = 1;
    private static final int VIDEO = 2;
    private static final int SELECT_CAMER = 3;
    /**
     * Caps picPaths in addPic and sets the grid size in ImageAdapter.getItemCount.
     */
    private static final int MAX_PICS = 9;

    HeaderView headerview;
    TextView tv_classes;
    EditText et_title;
    EditText et_content;
    RecyclerView imageRv;
    TextView tv_record;
    View playRange;
    ImageView iv_voice;
    View deleteVoice;
    TextView tv_add_video;
    View playLayout;
    ImageView viedoImg;
    View deleteVideo;

    /**
     * Update request that is filled in stages. noticeId is set in onCreate, and title, content,
     * groups and class in initNotice. The edited text and a cleared addAttachIds are set in save,
     * and the delete ids in updateNotice.
     */
    public NoticeEditorBean bean = new NoticeEditorBean();
    /**
     * The notice as loaded. Its attachments tell which server files a save must delete.
     */
    private SchoolNewsDetailBean ogbean;
    /**
     * Shown pictures: the server URLs still kept, then the local files added here.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Server picture URLs as loaded. A path in picPaths counts as newly added exactly when it is
     * not in this list.
     */
    private List<String> ogPicUrls = new ArrayList<>();
    /**
     * The same server pictures with their attachment ids, so that a URL removed from picPaths can
     * be mapped back to the id to delete.
     */
    private List<PicEntity> picEntities = new ArrayList<>();
    private ImageAdapter adapter;

    /**
     * Ids and URLs of the server's recording and video, null when the notice has none.
     */
    private String ogAudioId, ogAudioUrl, ogVideoId, ogVideoUrl;
    /**
     * Set when the user deletes the server's recording or video. updateNotice then lists that id
     * for deletion.
     */
    private boolean isClearOGAudio, isClearOGVideo;
    /**
     * true once a new recording has been made and not deleted.
     */
    private boolean isRecode;
    /**
     * Set by the full-time listener and cleared at each new press.
     */
    private boolean hasStoped;
    /**
     * Local path of a newly chosen video, and the thumbnail saved for it.
     */
    private String videoUri;
    private String videoPic;

    public AudioRecorder2Mp3Util audioRecorder2Mp3Util;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;
    private Uri photoUri;

    /**
     * Every recording made on this screen uses these same two paths, which are fixed when the
     * activity instance is created.
     */
    private String FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "record.raw";
    private String MP3_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "record.mp3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_notice_edit);
        // Volume keys then adjust the music stream, which playAudio plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        findViews();
        headerview.setTitle("修改通知");

        // noticeId has to be in the bean before getNewsDetailsById is called at the end of
        // onCreate.
        bean.noticeId = getIntent().getStringExtra("noticeId");
        // The class picker is built once, from the teacher's classes.
        mPersenter.setPopWindow(tv_classes);

        // Three columns. MyViewHolder sizes each cell to a third of the screen width.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imageRv.setLayoutManager(manager);
        adapter = new ImageAdapter();
        imageRv.setAdapter(adapter);

        // The voice icon is an animation list. It is stopped on its first frame until playback
        // starts, and stopPlayAudio puts it back in the same state.
        iv_voice.setImageResource(R.drawable.audio_animlist);
        animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);

        // Created here so the full-time listener is attached before the first recording starts.
        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(this);
        audioRecorder2Mp3Util.setOnFullTimeListener(new AudioRecorder2Mp3Util.OnFullTimeListener() {
            @Override
            public void timeover() {
                // The recorder stopped itself at full length, so the release must not stop it again.
                hasStoped = true;
                recordDone();
            }
        });
        initListener();

        // Requested last, after the picker and the picture adapter exist. initNotice uses the
        // presenter's classesList and classPop, and it notifies the adapter.
        mPersenter.getNewsDetailsById(bean.noticeId);
    }

    private void findViews() {
        headerview = (HeaderView) findViewById(R.id.headerview);
        tv_classes = (TextView) findViewById(R.id.tv_classes);
        et_title = (EditText) findViewById(R.id.tv_school_news_details_title);
        et_content = (EditText) findViewById(R.id.tv_school_news_details_content);
        imageRv = (RecyclerView) findViewById(R.id.rv_school_news_details_images);
        tv_record = (TextView) findViewById(R.id.tv_record);
        playRange = findViewById(R.id.sna_playrange);
        iv_voice = (ImageView) findViewById(R.id.iv_school_news_audioanimal);
        deleteVoice = findViewById(R.id.sna_deleterange);
        tv_add_video = (TextView) findViewById(R.id.tv_add_video);
        playLayout = findViewById(R.id.playLayout);
        viedoImg = (ImageView) findViewById(R.id.viedoImg);
        deleteVideo = findViewById(R.id.sna_video_delbt);
    }

    private void initListener() {
        tv_classes.setOnClickListener(this);
        playRange.setOnClickListener(this);
        deleteVoice.setOnClickListener(this);
        tv_add_video.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        deleteVideo.setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);

        // Hold to record, release to stop: the new recording replaces the old one.
        tv_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Playback is stopped before recording, so the player does not hold a file
                    // that is about to be rewritten.
                    stopPlayAudio();
                    // Keeps the screen awake while recording. recordDone and onDestroy clear the
                    // flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    hasStoped = false;
                    if (audioRecorder2Mp3Util == null) {
                        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(ClassesNoticeEditActivity.this);
                    }
                    // The paths are set again at each press, so every recording lands on MP3_NAME,
                    // which playAudio and updateAudio read.
                    audioRecorder2Mp3Util.setMp3Path(MP3_NAME);
                    audioRecorder2Mp3Util.setRawPath(FILE_NAME);
                    audioRecorder2Mp3Util.startRecording();
                    showToast("开始录音");
                } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && !hasStoped) {
                    audioRecorder2Mp3Util.stopRecordingAndConvertFile();
                    showToast("录制完成");
                    recordDone();
                }
                return true;
            }
        });
    }

    /**
     * Shared end of both stop paths: the hold-to-record release and the full-time callback.
     * isRecode makes playAudio pick MP3_NAME, makes updateAudio upload it, and makes updateNotice
     * delete the server recording.
     */
    private void recordDone() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isRecode = true;
        playRange.setVisibility(View.VISIBLE);
        deleteVoice.setVisibility(View.VISIBLE);
    }

    /**
     * 展示要修改的通知
     */
    public void initNotice(SchoolNewsDetailBean ogb) {
        // Kept as the baseline for the save. save refuses to run while this is still null.
        ogbean = ogb;
        bean.newsTitle = ogbean.newsTitle;
        bean.content = ogbean.content;
        // Copied now. setClasseseList may later replace it with ids rebuilt from the group names.
        bean.groupIds = ogbean.groupIds;
        bean.receiveClasses = ogbean.receiverClasses;
        et_title.setText(bean.newsTitle);
        et_content.setText(bean.content);
        // The notice's own class name is shown first. The loop below replaces it with the picker's
        // name when a class id matches.
        tv_classes.setText(ogbean.receiveClassesName);
        // The picker starts on the notice's own class, which is also the one returned when it is
        // not changed.
        for (int i = 0; i < mPersenter.classesList.size(); i++) {
            // classesId is compared as text because receiverClasses is a String. When no class
            // matches, the presenter's position is left as it was.
            if (String.valueOf(mPersenter.classesList.get(i).classesId).equals(ogbean.receiverClasses)) {
                mPersenter.position = i;
                mPersenter.classPop.setSelectOptions(i);
                tv_classes.setText(mPersenter.classesList.get(i).classesName);
            }
        }

        // attachList may be null for a notice without attachments. Each entry is sorted by its
        // type, and any other type is ignored. With several AUDIO or VIDEO entries, the last one
        // wins.
        if (ogbean.attachList != null) {
            for (SchoolNewsDetailBean.Attach attach : ogbean.attachList) {
                if ("IMAGE".equals(attach.attachmentType)) {
                    ogPicUrls.add(attach.attachmentUrl);
                    PicEntity pice = new PicEntity();
                    pice.attachId = attach.attachmentId + "";
                    pice.picPath = attach.attachmentUrl;
                    picEntities.add(pice);
                } else if ("AUDIO".equals(attach.attachmentType)) {
                    ogAudioId = attach.attachmentId + "";
                    ogAudioUrl = attach.attachmentUrl;
                    playRange.setVisibility(View.VISIBLE);
                    deleteVoice.setVisibility(View.VISIBLE);
                } else if ("VIDEO".equals(attach.attachmentType)) {
                    ogVideoId = attach.attachmentId + "";
                    ogVideoUrl = attach.attachmentUrl;
                    playLayout.setVisibility(View.VISIBLE);
                    deleteVideo.setVisibility(View.VISIBLE);
                    // The server's thumbnail is shown, with testphoto when it cannot load.
                    Glide.with(this).load(attach.shortpic).error(R.mipmap.testphoto).into(viedoImg);
                }
            }
        }
        // picPaths starts with the server URLs, so the grid shows them first and local additions
        // follow.
        picPaths.addAll(ogPicUrls);
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the notice's groups: the ids of the groups named in the loaded notice.
     */
    public void setClasseseList(List<GroupBean> data) {
        // Nothing changes when the notice is not loaded yet or names no groups. groupIds then
        // keeps the value from initNotice.
        if (ogbean == null || TextUtils.isEmpty(ogbean.groupNames)) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // Names are matched exactly. For example, groupNames "A,B" with groups A=3 and B=7 gives
        // "3,7". A name with no matching group is dropped, and " B" with a leading space would not
        // match B.
        for (String name : ogbean.groupNames.split(",")) {
            for (GroupBean group : data) {
                if (name.equals(group.groupName)) {
                    // Commas go only between ids, so the string never starts with one.
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(group.groupId);
                }
            }
        }
        bean.groupIds = ids.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure:
                save();
                break;
            case R.id.tv_classes:
                mPersenter.classPop.showAtLocation(tv_classes, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.sna_playrange:
                // The same area toggles: a tap while playing stops, and any other tap starts
                // playback.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayAudio();
                } else {
                    playAudio();
                }
                break;
            case R.id.sna_deleterange:
                stopPlayAudio();
                // A new recording is dropped first; the original is marked for removal only when
                // no new recording is left.
                if (isRecode) {
                    isRecode = false;
                } else if (ogAudioId != null) {
                    isClearOGAudio = true;
                }
                // The controls hide only when nothing is left to play: there is no server
                // recording, or it is marked for removal.
                if (ogAudioId == null || isClearOGAudio) {
                    playRange.setVisibility(View.GONE);
                    deleteVoice.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_add_video:
                // The chooser returns a content Uri under VIDEO, and onActivityResult turns it
                // into a path for chooseVideo.
                Intent intent = new Intent();
                intent.setType("video/mp4");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, VIDEO);
                break;
            case R.id.playLayout:
                Intent play = new Intent(this, PlayVideoActivity.class);
                // Plays the newly chosen local file if there is one, else the server URL.
                play.putExtra("videoUrl", videoUri != null ? videoUri : ogVideoUrl);
                startActivity(play);
                break;
            case R.id.sna_video_delbt:
                // Unlike the recording, one delete removes both the new choice and the server
                // video. Both checks run, so the server one is marked even when a new video was
                // also chosen.
                if (videoUri != null) {
                    videoUri = null;
                }
                if (ogVideoId != null) {
                    isClearOGVideo = true;
                }
                playLayout.setVisibility(View.GONE);
                deleteVideo.setVisibility(View.GONE);
                break;
        }
    }

    private void save() {
        // Without the loaded notice, the attachments to delete cannot be worked out.
        if (ogbean == null) {
            showToast("通知获取失败");
            return;
        }
        String title = et_title.getText().toString();
        String content = et_content.getText().toString();
        // Only an empty string is refused, so text made only of spaces passes.
        if ("".equals(title)) {
            showToast("标题不能为空");
            return;
        }
        if ("".equals(content)) {
            showToast("内容不能为空");
            return;
        }
        bean.newsTitle = title;
        bean.content = content;
        // Both are reset before the uploads start, so a repeated save starts from an empty id list
        // and a zero count.
        bean.addAttachIds = "";
        mPersenter.finishedCount = 0;
        updateImage();
    }

    /**
     * First step of the save: uploads the pictures added here (the server ones are kept as they
     * are), or goes on with the recording.
     */
    public void updateImage() {
        List<File> imageList = new ArrayList<>();
        // For example, picPaths [url1, url2, /sdcard/a.png] gives one file to upload, because the
        // URLs are server pictures kept as they are.
        for (String path : picPaths) {
            if (!ogPicUrls.contains(path)) {
                imageList.add(new File(path));
            }
        }
        if (imageList.size() > 0) {
            mPersenter.uploadingFiles("image", imageList);
        } else {
            updateAudio();
        }
    }

    /**
     * Uploads a new recording, or goes on with the video.
     */
    public void updateAudio() {
        // Uploads only when a recording is kept, a recorder exists, and the MP3 is on disk. In
        // every other case the chain goes straight to the video.
        if (isRecode && audioRecorder2Mp3Util != null && new File(audioRecorder2Mp3Util.getMp3Path()).exists()) {
            List<File> audioList = new ArrayList<>();
            audioList.add(new File(audioRecorder2Mp3Util.getMp3Path()));
            mPersenter.uploadingFiles("audio", audioList);
        } else {
            updateVideo();
        }
    }

    /**
     * Uploads a new video with its thumbnail, or sends the notice.
     */
    public void updateVideo() {
        if (videoUri != null) {
            List<File> videoList = new ArrayList<>();
            videoList.add(new File(videoUri));
            // The thumbnail path saved in chooseVideo is sent second, right after the video file.
            videoList.add(new File(videoPic));
            mPersenter.uploadingFiles("video", videoList);
        } else {
            updateNotice();
        }
    }

    /**
     * Last step: the removed server pictures, and the old recording or video when it was deleted or
     * replaced, are listed for deletion, then the notice is sent.
     */
    public void updateNotice() {
        // For example, server pictures 11 (url1) and 12 (url2) with url2 removed in the grid give
        // delIds [12]. A server recording that was deleted or replaced by a new one is added, and
        // the video is treated the same way.
        List<String> delIds = new ArrayList<>();
        for (PicEntity entity : picEntities) {
            if (!picPaths.contains(entity.picPath)) {
                delIds.add(entity.attachId);
            }
        }
        if (ogAudioId != null && (isClearOGAudio || isRecode)) {
            delIds.add(ogAudioId);
        }
        if (ogVideoId != null && (isClearOGVideo || videoUri != null)) {
            delIds.add(ogVideoId);
        }
        // The collected ids are handed to the bean before the update request is sent.
        bean.delAttachId(delIds);
        mPersenter.updateNotice(bean);
    }

    /**
     * Returns to the notice list with the index of the notice's class, so that class is reloaded.
     */
    public void backRefresh() {
        Intent intent = new Intent();
        // The index into the presenter's classesList, set in initNotice or changed through the
        // picker.
        intent.putExtra("success", mPersenter.position);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 从相册选图: the picker gets the local pictures chosen so far and returns the whole new choice.
     */
    public void selectPic() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        // Only local paths are passed. Server pictures are never offered to the picker, so they
        // stay until deleted in the grid.
        selector.origin(localPics());
        selector.multi();
        selector.start(this, PHOTO);
    }

    /**
     * 拍照: the camera writes into a new MediaStore row, read back in onActivityResult.
     */
    public void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting empty ContentValues creates the MediaStore row that the camera fills. photoUri
        // is kept so onActivityResult can find the picture.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, SELECT_CAMER);
    }

    /**
     * Keeps picPaths' order and skips the server URLs.
     */
    private ArrayList<String> localPics() {
        ArrayList<String> local = new ArrayList<>();
        for (String path : picPaths) {
            if (!ogPicUrls.contains(path)) {
                local.add(path);
            }
        }
        return local;
    }

    /**
     * Paths beyond the cap are dropped without notice. For example, with 7 server pictures, a
     * picker result of 4 adds only 2.
     */
    private void addPic(String path) {
        if (picPaths.size() < MAX_PICS) {
            picPaths.add(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends here for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO && data != null) {
            ArrayList<String> selected = data.getStringArrayListExtra("select_result");
            // The picker returns the complete local choice, so the old local paths are removed
            // first and the server URLs stay at the front.
            picPaths.removeAll(localPics());
            if (selected != null) {
                for (String path : selected) {
                    addPic(path);
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (requestCode == SELECT_CAMER && photoUri != null) {
            Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // The file path is read from the row's DATA column, and a copy reduced to at most
                // 800 by 800 is saved as a PNG in the cache. That copy, not the original, is
                // added.
                Bitmap bitmap = ImageUtil.getImageThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), 800, 800);
                if (bitmap != null) {
                    String photoPic = getExternalCacheDir().getAbsolutePath() + File.separator + "photos" + File.separator + System.currentTimeMillis() + ".png";
                    AppUtil.saveBitmapFile(bitmap, photoPic);
                    addPic(photoPic);
                    adapter.notifyDataSetChanged();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if (requestCode == VIDEO && data != null) {
            // UriUtils turns the content Uri into a file path. An empty result is refused in
            // chooseVideo.
            chooseVideo(UriUtils.getPath(this, data.getData()));
        }
    }

    /**
     * Takes an mp4 of at most 10.3 s as the new video and saves its first frame as the thumbnail.
     */
    private void chooseVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            showToast("未选取出视频！");
            return;
        }
        // Only the end of the name is checked, without a dot, so any path ending in mp4 passes.
        if (!path.endsWith("mp4")) {
            showToast("仅支持mp4格式的视频文件");
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap thumbnail = null;
        String length = null;
        try {
            // A failure here leaves length null. The video is then refused with the same message
            // as an overlong one.
            retriever.setDataSource(path);
            length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            thumbnail = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The duration is in milliseconds. For example, 10250 is accepted and 10400 is refused.
        if (length == null || Integer.parseInt(length) > 10300) {
            showToast("视频长度超过10秒，无法上传,请重新选取！");
            return;
        }
        videoUri = path;
        // The thumbnail path is set even when no frame was obtained. The file is written only when
        // there is a frame.
        videoPic = getExternalCacheDir().getAbsolutePath() + File.separator + "photos" + File.separator + System.currentTimeMillis() + ".png";
        if (thumbnail != null) {
            AppUtil.saveBitmapFile(thumbnail, videoPic);
        }
        viedoImg.setImageBitmap(thumbnail);
        playLayout.setVisibility(View.VISIBLE);
        deleteVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the new recording if there is one, else the notice's own.
     */
    private void playAudio() {
        // The new recording comes first, then the server one unless it is marked removed, else
        // nothing. For example, after deleting a new recording with the server one kept, the
        // server URL plays.
        String url = isRecode ? MP3_NAME : (isClearOGAudio ? null : ogAudioUrl);
        if (url == null) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // reset lets one player be reused for each play, with its source and listeners set
            // again.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    animationDrawable.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayAudio();
                }
            });
            // Prepared asynchronously so a server URL does not block the UI thread. Playback and
            // the animation start in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            showToast("播放失败");
        }
    }

    /**
     * The player is stopped only while playing, but the icon is always reset to its still first
     * frame.
     */
    private void stopPlayAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the keep-awake flag in case the screen is left in the middle of a recording.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioRecorder2Mp3Util != null) {
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;
        }
    }

    /**
     * Picture grid over picPaths; while there are fewer than 9, the last cell adds pictures.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ClassesNoticeEditActivity.this)
                    .inflate(R.layout.item_news_add_image, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Positions inside picPaths show a picture with its delete button. The one extra
            // position is the add cell.
            if (position < picPaths.size()) {
                holder.del.setVisibility(View.VISIBLE);
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by position in picPaths. A server URL removed here is later
                        // found missing by updateNotice, which lists its id for deletion.
                        picPaths.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // Clears the add-cell listener that a recycled holder may still carry.
                holder.iv.setOnClickListener(null);
                Glide.with(ClassesNoticeEditActivity.this).load(picPaths.get(position))
                        .error(R.mipmap.testphoto).into(holder.iv);
            } else {
                holder.del.setVisibility(View.GONE);
                holder.iv.setImageResource(R.mipmap.ic_add);
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add cell opens the presenter's popup, anchored at tv_classes.
                        mPersenter.showPopwindow(tv_classes);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 pictures give 6 cells with the add cell last. At 9 pictures there are
            // 9 cells and no add cell.
            return picPaths.size() < MAX_PICS ? picPaths.size() + 1 : MAX_PICS;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            ImageView del;

            public MyViewHolder(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.iv_item_news_image);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                // Square cells of (screen width - 30) / 3 pixels. For example, a 1080 px wide
                // screen gives 350.
                int side = (AppUtil.getScreenWidth(ClassesNoticeEditActivity.this) - 30) / 3;
                layoutParams.width = side;
                layoutParams.height = side;
                iv.setLayoutParams(layoutParams);
                del = (ImageView) view.findViewById(R.id.iv_item_del);
            }
        }
    }
}
