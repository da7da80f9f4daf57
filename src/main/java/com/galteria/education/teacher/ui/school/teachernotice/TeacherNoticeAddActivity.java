/*
 * Lets a teacher write a notice with a title, content, up to nine pictures, one recorded audio
 * clip and one short video, then posts it through TeacherNoticeAddPresenter. The launching "type"
 * extra picks how recipients are chosen: type 3 picks one class from locally shared data, and any
 * other value loads groups from the server and allows several. Submitting validates the form, then
 * uploads attachments in a fixed order of images, audio and video, skipping any stage that has
 * nothing to send. attachIds, kinds and imageList are reset on each submit, and upLoadCallback
 * appends every returned id batch before the notice bean is posted.
 */
package com.galteria.education.teacher.ui.school.teachernotice;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.AttResultBean;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.NoticeUpLoadBean;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.ui.school.teachernotice.presenter.TeacherNoticeAddPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.ImageUtil;
import com.galteria.education.teacher.utils.UriUtils;
import com.galteria.education.teacher.utils.download.util.Logger;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.utils.play.RecoderViewActivity;
import com.galteria.education.teacher.utils.record.ShareData;
import com.pickerview.OptionsPopupWindow;
import com.record2mp3.AudioRecorder2Mp3Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The MediaPlayer callbacks serve the audio preview player built in initAudio, and the click
 * interface handles the buttons registered in initListener.
 */
public class TeacherNoticeAddActivity extends JcBaseActivity<TeacherNoticeAddPresenter> implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener {

    @Bind(R.id.choosegroup)
    TextView group;
    @Bind(R.id.tv_school_news_details_group_range)
    LinearLayout groupRange;
    @Bind(R.id.title)
    EditText tv_school_news_details_title;
    @Bind(R.id.content)
    EditText tv_school_news_details_content;
    @Bind(R.id.sna_player)
    VideoView player;
    /**
     * This field has no binding annotation, so onCreate looks it up by hand with findViewById.
     */
    TextView tv_school_news_details_voice;
    @Bind(R.id.imageRv)
    RecyclerView imageRv;
    @Bind(R.id.iv_school_news_audioanimal)
    ImageView iv_school_news_audioanimal;
    @Bind(R.id.sna_addpic)
    ImageView addpicIv;
    @Bind(R.id.sna_recode)
    Button recodeKey;
    @Bind(R.id.sna_playrange)
    RelativeLayout playKey;
    @Bind(R.id.sna_deleterange)
    RelativeLayout deleteKey;
    @Bind(R.id.sna_addvideo_range)//视频相册
            RelativeLayout recodeRange;
    @Bind(R.id.sna_recvideo_range)//视频录制
            RelativeLayout recodebt;
    @Bind(R.id.sna_video_addbt)
    Button addbt;//视频相册
    @Bind(R.id.sna_recvideo_addbt)//视频录制
            Button rectv;
    @Bind(R.id.viedoImg)
    ImageView viedoImg;
    @Bind(R.id.iv_play)
    ImageView iv_play;
    @Bind(R.id.sna_delvideo_range)
    RelativeLayout deleteVideo;
    @Bind(R.id.sna_video_delbt)
    Button delbt;
    @Bind(R.id.sna_submit)
    TextView submit;
    @Bind(R.id.tv_where)
    TextView tv_where;

    /**
     * Holds the labels for the group picker. initPop appends to it and never clears it.
     */
    private ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Holds the groups chosen so far, with at most one entry per groupId. showGroup and the submit
     * step both read it.
     */
    private ArrayList<GroupBean> selGroups = new ArrayList<>();
    private Uri photoUri;
    private AnimationDrawable animationDrawable;
    /**
     * Becomes true once the recorder's time limit has ended a recording, so the finger-up handler
     * does not stop it a second time. Each new press resets it.
     */
    private boolean hasStoped;

    /**
     * The adapter reads this field on every call, so replacing the list in onActivityResult takes
     * effect after notifyDataSetChanged.
     */
    ArrayList<String> picPaths = new ArrayList<>();
    private MediaPlayer mediaPlayer = null;
    /**
     * Gates playAudio and the stop-before-record step in the touch handler.
     */
    private boolean isPrepared;
    boolean isRecode = false;
    NoticeUpLoadBean bean;
    ImageAdapter adapter;
    List<File> imageList = new ArrayList<>();
    private List<Classes> mClassesList = new ArrayList<>();
    List<GroupBean> groupList;

    private ArrayList<String> optionList = new ArrayList<>();
    /**
     * Index into optionList and mClassesList of the chosen class. -1 means no class is chosen yet,
     * which blocks submit in type 3 and is what back() reports.
     */
    private int position = -1;

    OptionsPopupWindow classesPop;
    public StringBuilder groupStr;

    /**
     * Both paths are fixed when the activity is created, so every recording made on this screen
     * overwrites the same raw and mp3 files. updateAudio uploads MP3_NAME.
     */
    private String FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "record.raw";
    private String MP3_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "record.mp3";
    /**
     * Request code for startCamera. It differs from PHOTO (1), VIDEO (2) and the recorder screen's
     * 3, and onActivityResult depends on that to branch.
     */
    private int SELECT_CAMER = 1121;

    public AudioRecorder2Mp3Util audioRecorder2Mp3Util;
    /**
     * Kept in a field so that a recorder recreated on ACTION_DOWN, after recordVideo closed the
     * old one, gets the same time-limit handling.
     */
    private AudioRecorder2Mp3Util.OnFullTimeListener fullTimeListener;
    String videoUri;
    /**
     * Set after a gallery video is rejected as too long. Submit then drops videoUri.
     */
    boolean isOut;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_notice_add);
        // Routes the hardware volume keys to the music stream, which is the same stream initAudio
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(this);
        // On timeout the recording has already ended, so this does what finger-up would do: it
        // prepares playback of the mp3 and shows the play and delete controls.
        audioRecorder2Mp3Util.setOnFullTimeListener(fullTimeListener = new AudioRecorder2Mp3Util.OnFullTimeListener() {
            @Override
            public void timeover() {
                //超时需要做的事情，注意：如果在这里进行了结束录音的处理，就不需要重复调用结束录音的方法了
                hasStoped = true;
                initAudio();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playKey.setVisibility(View.VISIBLE);
                deleteKey.setVisibility(View.VISIBLE);
            }
        });
        tv_school_news_details_voice = (TextView) findViewById(R.id.tv_school_news_details_voice);
        initListener();
        // A type of 3 selects class mode. Any other value fetches groups, and the loading
        // indicator shown here is dismissed in setClasseseList, which builds the group picker.
        type = getIntent().getIntExtra("type", -1);
        if (type == 3) {
            tv_where.setText("班级：");
            group.setText("选择班级");
            getData();
            setPopwindow();
        } else {
            showLoading();
            mPersenter.groupListFromServer();
        }

        // A three-column grid. MyViewHolder sizes each cell to about a third of the screen width.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        imageRv.setLayoutManager(manager);
        adapter = new ImageAdapter();
        imageRv.setAdapter(adapter);
        iv_school_news_audioanimal.setImageResource(R.drawable.audio_animlist);
        // The drawable comes from the animation list set just above. It is stopped so it rests on
        // a still frame until audio plays.
        animationDrawable = (AnimationDrawable) iv_school_news_audioanimal.getDrawable();
        animationDrawable.stop();
    }

    /**
     * Builds a single-choice class picker with the first entry preselected. A selection stores its
     * index in position and shows the class name. The picker opens when groupRange is tapped.
     */
    private void setPopwindow() {
        classesPop = new OptionsPopupWindow(this);
        classesPop.setPicker(optionList);
        classesPop.setSelectOptions(0);//设置默认选中 第一项

        classesPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                position = options1;
                group.setText(optionList.get(options1));
            }
        });

        groupRange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                classesPop.showAtLocation(findViewById(R.id.sna_parent), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Rebuilds optionList in the same order as mClassesList, so a picker index is also a valid
     * index for reading classesId on submit.
     */
    private void getData() {
        mClassesList.clear();
        mClassesList.addAll(ShareData.getTeacherClasses().classesList);
        optionList.clear();
        for (int i = 0; i < mClassesList.size(); i++) {
            optionList.add(mClassesList.get(i).classesName);
        }
    }

    /**
     * Sends every button to onClick. recodeKey also gets a touch listener that records while the
     * button is held.
     */
    private void initListener() {
        addpicIv.setOnClickListener(this);
        recodeRange.setOnClickListener(this);
        submit.setOnClickListener(this);
        deleteVideo.setOnClickListener(this);
        recodeKey.setOnClickListener(this);
        addbt.setOnClickListener(this);
        delbt.setOnClickListener(this);
        recodebt.setOnClickListener(this);
        rectv.setOnClickListener(this);

        // Returning true for every event consumes the whole gesture, so press-and-hold is the only
        // interaction handled for recodeKey.
        recodeKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://拿下
                        // Stops a playing preview before recording starts. Clearing isPrepared
                        // keeps playAudio from calling start on the stopped player.
                        if (mediaPlayer != null && isPrepared) {
                            isPrepared = false;
                            mediaPlayer.stop();
                            if (animationDrawable != null) animationDrawable.stop();
                        }

                        hasStoped = false;
                        // recordVideo closes and nulls the recorder, so it is rebuilt here with
                        // the saved time-limit listener.
                        if (audioRecorder2Mp3Util == null) {
                            audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(TeacherNoticeAddActivity.this);
                            audioRecorder2Mp3Util.setOnFullTimeListener(fullTimeListener);
                        }
                        audioRecorder2Mp3Util.setMp3Path(MP3_NAME);
                        audioRecorder2Mp3Util.setRawPath(FILE_NAME);
                        audioRecorder2Mp3Util.startRecording();
                        showToast("开始录音");
                        break;
                    case MotionEvent.ACTION_UP://拿起
                        // If the time limit already stopped the recording, timeover has done this
                        // work and it is skipped.
                        if (!hasStoped) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            showToast("录制完成");
                            audioRecorder2Mp3Util.stopRecordingAndConvertFile();
                            playKey.setVisibility(View.VISIBLE);
                            deleteKey.setVisibility(View.VISIBLE);
                            initAudio();
                        }
                        break;
                }
                return true;
            }
        });

        // Toggles between pausing and playing. Exceptions are only logged.
        playKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        stopPlayAudio();
                    } else {
                        playAudio();
                    }
                } catch (Exception e) {
                    Logger.e("音频播放错误", e.toString());
                }
            }
        });

        // Only hides the controls; the mp3 file stays on disk. Because updateAudio checks whether
        // playKey is visible, a hidden recording is not uploaded.
        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playKey.setVisibility(View.GONE);
                deleteKey.setVisibility(View.GONE);
                isRecode = false;
            }
        });
    }

    /**
     * Throws away any earlier player and builds a new one for the recorded mp3. prepare() runs
     * synchronously, and the isPrepared flag is set only through the prepared listener.
     */
    private void initAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置播放类型为音乐播放
            mediaPlayer.reset(); //播放器重置
            mediaPlayer.setDataSource(audioRecorder2Mp3Util.getMp3Path());
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                }
            });
        } catch (IOException e1) {
            Log.e("devuser", "播放失败");
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    /**
     * 播放器开始播放
     */
    public void playAudio() {
        // Does nothing unless isPrepared is true.
        if (isPrepared) {
            mediaPlayer.start();
            animationDrawable.start();
        }
    }

    /**
     * 播放器停机止播放
     */
    public void stopPlayAudio() {
        // Rewinds to the start and resets the animation to frame 0, so the next play starts from
        // the beginning. Unlike stopPlayer, it runs even when nothing is playing.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);

            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Acts only while audio is actually playing.
     */
    private void stopPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);

            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    /**
     * Receives the server's groups, hides the loading indicator shown in onCreate and builds the
     * multi-select picker.
     */
    public void setClasseseList(List<GroupBean> data) {
        dismissLoading();
        groupList = data;
        initPop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * 设置分组选择
     */
    private void initPop() {
        // Appends names in groupList order, so a picker index maps straight to groupList in both
        // listeners below.
        for (int i = 0; i < groupList.size(); i++) {
            groupNames.add(groupList.get(i).groupName);
        }
        classesPop = new OptionsPopupWindow(this);
        classesPop.setVisibleItem(5);
        classesPop.setPicker(groupNames);
        classesPop.setSelectOptions(0);//设置默认选中
        // Adds the picked group unless its groupId is already selected. Picking group A twice
        // leaves one A.
        classesPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                GroupBean bean = groupList.get(options1);
                if (selGroups.size() == 0) {
                    selGroups.add(bean);
                } else {
                    boolean isThere = false;
                    for (int i = 0; i < selGroups.size(); i++) {
                        if (selGroups.get(i).groupId.equals(bean.groupId)) {
                            isThere = true;
                        }
                    }
                    if (!isThere) {
                        selGroups.add(bean);
                    }
                }

                showGroup();
            }
        });
        classesPop.setDeleteVisibility(true);

        // Removes the picked group if it is selected. When nothing is left, the label goes back to
        // its prompt; otherwise showGroup is used, which needs a non-empty list.
        classesPop.setOnoptionsDeleteListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                GroupBean bean = groupList.get(options1);
                if (selGroups.size() != 0) {
                    int iss = -1;
                    for (int i = 0; i < selGroups.size(); i++) {
                        if (selGroups.get(i).groupId.equals(bean.groupId)) {
                            iss = i;
                        }
                    }
                    if (iss != -1) {
                        selGroups.remove(iss);
                    }
                    if (selGroups.size() > 0) {
                        showGroup();
                    } else {
                        group.setText("选择分组");
                    }
                }
            }
        });

        // Undoes the 0.5 dimming that is applied when the picker opens.
        classesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        groupRange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundAlpha(0.5f);
                classesPop.showAtLocation(findViewById(R.id.sna_parent), Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * Changes the whole window's alpha: 1f is fully opaque and 0.5f dims it while a picker is
     * shown.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Joins the selected names with commas and cuts the last one, so A and B give "A,B". Its
     * callers only call it when selGroups is non-empty.
     */
    private void showGroup() {
        groupStr = new StringBuilder();
        for (int i = 0; i < selGroups.size(); i++) {
            groupStr.append(selGroups.get(i).groupName).append(",");
        }
        groupStr.delete(groupStr.length() - 1, groupStr.length());
        group.setText(groupStr);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Unlike the sna_addpic click path, this also calls multi(), and it passes picPaths so current
     * images start out selected.
     */
    public void selectPic() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.origin(picPaths);
        selector.multi();
        selector.start(this, PHOTO);
    }

    /**
     * Inserts an empty MediaStore image row and asks the camera to write into it. The SELECT_CAMER
     * result reads that row back through photoUri.
     */
    public void startCamera() {
        Log.e("tag", "---------------------Start camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Log.e("tag", "photo Uri " + photoUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        this.startActivityForResult(intent, SELECT_CAMER);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a clip finishes it is rewound and the animation is reset.
        stopPlayAudio();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        mp.release();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Request codes that onActivityResult compares against.
     */
    final int PHOTO = 1;
    final int VIDEO = 2;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replaces the whole image list with the selector's result rather than appending to it.
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            picPaths = data.getStringArrayListExtra("select_result");
            adapter.notifyDataSetChanged();
        }

        if (requestCode == SELECT_CAMER && resultCode == RESULT_OK) {
            // Reads the stored file path from the inserted row, scales it with
            // ImageUtil.createBitmap, saves it as a PNG and appends that path.
            Cursor cursor = this.getContentResolver().query(photoUri, null, null, null, null);
            if (cursor.moveToNext()) {
                //从数据表中获得指定的值
                Bitmap bitmap = ImageUtil.createBitmap(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), 480, 640);
                if (bitmap != null) {
                    String newFilePath = fromBitmapGetFile(bitmap);
                    picPaths.add(newFilePath);
                    adapter.notifyDataSetChanged();
                }
            }
            cursor.close();
        }

        if (requestCode == VIDEO && resultCode == RESULT_OK) {
            String videoPath = "";
            if (data != null) {
                Uri uri = data.getData();
                videoPath = UriUtils.getPath(this, uri);
            }
            videoUri = videoPath;
            if (videoPath != null) {
                // The suffix check is case-sensitive, so a path ending in "MP4" is rejected as
                // well.
                if (!videoPath.endsWith("mp4")) {
                    showToast("仅支持mp4格式的视频文件");
                    return;
                }
                // 获取视频缩略图
                Bitmap videoThumbnail = getVideoThumbnail(videoPath);
                if (videoThumbnail != null) {
                    viedoImg.setImageBitmap(videoThumbnail);
                    viedoImg.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    // The thumbnail is saved under a timestamped name. updateVideo uploads it
                    // along with the video. If no thumbnail could be made, videoPic keeps its
                    // earlier value.
                    videoPic = Constant.SD_IMAGE_CACHE + File.separator + DateUtil.getCurrentTime() + ".png";
                    AppUtil.saveBitmapFile(videoThumbnail, videoPic);
                } else {
                    showToast("仅支持MP4资源");
                }
                initPlayer(Uri.parse(videoUri));
            } else {
                showToast("文件获取失败！");
                return;
            }

            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoUri);
            String length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Duration is in milliseconds. The limit is 10 s plus 300 ms of slack: 10250 passes
            // and 10400 is rejected. A rejected pick sets isOut, so submit drops videoUri until a
            // video is accepted again.
            if (Integer.parseInt(length) > 10300) {
                showToast("视频长度超过10秒，无法上传");
                player.setVisibility(View.GONE);
                viedoImg.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                videoUri = null;
                isOut = true;
            } else {
                isOut = false;
            }
        }
        // Handles the recorder screen, which returns its file path in the "videofile" extra. The
        // 10300 ms limit is applied before any preview is set up.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                String videoPath = data.getStringExtra("videofile");
                videoUri = videoPath;
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoUri);
                String length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (Integer.parseInt(length) > 10300) {
                    showToast("视频长度超过10秒，无法上传");
                    player.setVisibility(View.GONE);
                    videoUri = null;
                    // Removes the bitmap.png that saveBitmap writes for accepted recordings.
                    deleteBitmap();
                } else {
                    if (videoPath != null) {
                        isOut = false;
                        // 获取视频缩略图
                        Bitmap videoThumbnail = getVideoThumbnail(videoPath);
                        viedoImg.setImageBitmap(videoThumbnail);
                        viedoImg.setVisibility(View.VISIBLE);
                        iv_play.setVisibility(View.VISIBLE);
                        // Writes the fixed bitmap.png in addition to the timestamped videoPic copy
                        // below.
                        saveBitmap(videoThumbnail);
                        initPlayer(Uri.parse(videoUri));
                        videoPic = Constant.SD_IMAGE_CACHE + File.separator + DateUtil.getCurrentTime() + ".png";
                        AppUtil.saveBitmapFile(videoThumbnail, videoPic);
                    } else {
                        showToast("文件获取失败！");
                    }
                }

            } else {
                Toast.makeText(this, "视频查找出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 将bitmap转为文件
     */
    public String fromBitmapGetFile(Bitmap bitmap) {
        // Saves under the app's external cache in a photos folder, named by the current
        // millisecond time, and creates the folder if it is missing. It returns "" when the file
        // cannot be opened.
        String newPath = getExternalCacheDir().getAbsolutePath() + File.separator + "photos" + File.separator + System.currentTimeMillis() + ".png";
        File newFile = new File(newPath);
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            return newPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteBitmap() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "bitmap.png");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Overwrites one fixed bitmap.png at the storage root with the bitmap at quality 80. A null
     * bitmap is ignored.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "bitmap.png");
            if (file.exists()) {
                file.delete();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取视频的截图
     *
     * @param filePath 视频的路径
     * @return 返回bitmap
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public Bitmap getVideoThumbnail(String filePath) {
        // Returns null when the source cannot be read or no frame can be taken. The retriever is
        // released in every case.
        Bitmap bitmap = null;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Keeps the thumbnail on screen instead of the inline player and opens PlayVideoActivity with
     * the current videoUri.
     */
    @OnClick({R.id.viedoImg, R.id.iv_play})
    public void playClick(View v) {
        switch (v.getId()) {
            case R.id.viedoImg:
            case R.id.iv_play:
                viedoImg.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
                player.setVisibility(View.GONE);
                // 播放视频
                Intent intent = new Intent(this, PlayVideoActivity.class);
                intent.putExtra("videoUrl", videoUri);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Attaches a media controller to the inline VideoView. When playback finishes, the thumbnail
     * and play icon come back.
     */
    private void initPlayer(Uri uri) {
        MediaController controller = new MediaController(this);
        player.setMediaController(controller);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                viedoImg.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.VISIBLE);
            }
        });
        player.setVideoURI(uri);
        controller.setMediaPlayer(player);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order: recipient, title present, title at most 255 characters, content
            // present. The first one that fails shows a toast and stops the submit.
            case R.id.sna_submit:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String title = tv_school_news_details_title.getText().toString();
                String content = tv_school_news_details_content.getText().toString();
                bean = new NoticeUpLoadBean();
                if (type == 3) {
                    if (position == -1) {
                        showToast("请先选择班级");
                        return;
                    }
                    // The class id is looked up through position, which the class picker keeps in
                    // step with mClassesList.
                    bean.receiverClasses = "" + mClassesList.get(position).classesId;
                } else if (selGroups.size() == 0) {
                    showToast("请选择分组");
                    return;
                }
                if ("".equals(title)) {
                    showToast("标题不能为空");
                    return;
                }

                if (title != null && title.length() > 255) {
                    showToast("标题超过255个字符");
                    return;
                }

                if ("".equals(content)) {
                    showToast("内容不能为空");
                    return;
                }
                if (type != 3) {
                    String groupIds = "";
                    for (int i = 0; i < selGroups.size(); i++) {
                        groupIds += selGroups.get(i).groupId + ",";
                    }
                    // Cuts the trailing comma, so ids 4 and 9 become "4,9". The earlier selGroups
                    // check keeps this string non-empty.
                    groupIds = groupIds.substring(0, groupIds.length() - 1);
                    Log.e("devuser", groupIds);
                    bean.groupIds = groupIds;
                }
                bean.newsTitle = title;
                bean.content = content;
                if (isOut) {
                    videoUri = null;
                }
                showLoading();
                // Resets the upload counters and imageList so a repeated submit does not resend or
                // count the previous attachments.
                mPersenter.finishedCount = 0;
                kinds = 0;
                attachIds = "";
                imageList.clear();
                updateImage();
                break;
            case R.id.sna_addpic:
                showToast("选择最多九张图片");
                MultiImageSelector selector = MultiImageSelector.create(this);
                selector.origin(picPaths);
                selector.start(this, PHOTO);
                break;
            case R.id.sna_recvideo_range:
            case R.id.sna_recvideo_addbt:
                recordVideo(TeacherNoticeAddActivity.this, 10, 0);
                break;
            case R.id.sna_addvideo_range:
            case R.id.sna_video_addbt:
                showToast("选择十秒以内的视频");
                // Asks any content picker for an mp4. The result comes back under VIDEO.
                Intent intent2 = new Intent();
                intent2.setType("video/mp4");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent2, VIDEO);
                break;
            case R.id.sna_delvideo_range:
            case R.id.sna_video_delbt:
                // Clears the attached video and hides its views. The files are not deleted.
                videoUri = null;
                viedoImg.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
                stopPlayAudio();
                break;
        }
    }


    /**
     * Shows picPaths followed by an add tile while there are fewer than nine pictures.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(TeacherNoticeAddActivity.this).inflate(R.layout.item_news_add_image, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // When fewer than nine pictures are attached, the last cell is the add tile. Tapping
            // it calls the presenter's showPopwindow.
            if (picPaths.size() < 9) {
                holder.iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position < 9 && position == getItemCount() - 1) {
                            mPersenter.showPopwindow(group);
                        }
                    }
                });
                if (position == getItemCount() - 1) {
                    holder.iv.setImageResource(R.mipmap.ic_add);
                    holder.del.setVisibility(View.GONE);
                }
            }
            if (picPaths.size() > 0) {
                if (position <= picPaths.size() - 1) {
                    final String path = picPaths.get(position);
                    holder.del.setVisibility(View.VISIBLE);
                    holder.del.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position captured at bind time. notifyDataSetChanged
                            // rebinds every cell, so the captured positions are refreshed after
                            // each removal.
                            picPaths.remove(position);
                            notifyDataSetChanged();
                        }
                    });
                    Glide.with(TeacherNoticeAddActivity.this).load(path).error(R.mipmap.testphoto).into(holder.iv);
                }
            }
        }

        @Override
        public int getItemCount() {
            // For example, 3 pictures give 4 cells (the last is the add tile), and 9 pictures give
            // 9 cells with no add tile.
            return picPaths.size() < 9 ? picPaths.size() + 1 : 9;
        }

        /**
         * Replaces the contents of the shared picPaths list in place instead of swapping the
         * reference.
         */
        public void addData(ArrayList<String> imgPaths) {
            picPaths.clear();
            picPaths.addAll(imgPaths);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            ImageView del;

            public MyViewHolder(View view) {
                super(view);
                iv = (ImageView) view.findViewById(R.id.iv_item_news_image);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                // Subtracts 30 px from the screen width before dividing by three, so a 1080 px
                // screen gives 350 px square cells.
                int screenWidth = (AppUtil.getScreenWidth(TeacherNoticeAddActivity.this) - 30) / 3;
                layoutParams.height = screenWidth;
                layoutParams.width = screenWidth;
                iv.setLayoutParams(layoutParams);
                del = (ImageView) view.findViewById(R.id.iv_item_del);
            }
        }
    }

    /**
     * The number of upload batches upLoadCallback waits for. Submit sets it to 0.
     */
    int kinds;
    /**
     * The default thumbnail path, used until a video pick sets a timestamped one.
     */
    String videoPic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoPic.png";

    /**
     * This is the first upload stage. With pictures attached, all of them go to the presenter as
     * one "image" batch; with none, the chain moves straight to audio.
     */
    public void updateImage() {
        attachIds = "";
        if (picPaths != null && picPaths.size() > 0) {
            for (int i = 0; i < picPaths.size(); i++) {
                File image = new File(picPaths.get(i));
                imageList.add(image);
            }
            mPersenter.uploadingFiles("image", imageList);
        } else {
            updateAudio();
        }
    }

    public void updateAudio() {
        // Treats a visible play control as "a recording exists". Otherwise it moves on to video.
        if (playKey.getVisibility() == View.VISIBLE) {
            List<File> audioList = new ArrayList<>();
            audioList.add(new File(MP3_NAME));
            mPersenter.uploadingFiles("audio", audioList);
        } else {
            updateVideo();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void updateVideo() {
        // Sends the video and its thumbnail together as one "video" batch.
        if (videoUri != null) {
            File videoFile = new File(videoUri);
            Log.e("devuser", "path: " + videoUri + ", size" + videoFile.length());
            List<File> videoList = new ArrayList<>();
            videoList.add(videoFile);
            videoList.add(new File(videoPic));
            mPersenter.uploadingFiles("video", videoList);
        } else {
            // With nothing left to upload, the notice is posted directly.
            dismissLoading();
            updateNotice();
        }
    }


    /**
     * Cuts a trailing comma when one is present, then posts the bean with the launching type,
     * which defaults to 2.
     */
    public void updateNotice() {
        if (attachIds.length() > 0) {
            attachIds = attachIds.substring(0, attachIds.length() - 1);
        }

        bean.type = "" + getIntent().getIntExtra("type", 2);

        bean.attachIds = attachIds;
        Log.e(TAG, "attIds: " + attachIds);
        mPersenter.upLoadNotice(bean);
        Log.e(TAG, "upLoadCallback: " + bean.toString());
    }

    /**
     * Closes and drops the audio recorder before opening the recorder screen. The result arrives
     * under request code 3, and the next record press rebuilds the recorder.
     */
    public void recordVideo(Context context, int limit_time, int size) {
        if (audioRecorder2Mp3Util != null) {
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;
        }
        startActivityForResult(new Intent(this, RecoderViewActivity.class), 3);
    }

    /**
     * Ids collected from the upload batches, each one followed by a comma until the notice is
     * posted.
     */
    public String attachIds = "";

    /**
     * Each uploaded batch appends its attachmentIds followed by a comma. Once finishedCount
     * reaches kinds, the notice is posted with the launching type (default 2). The trailing comma is cut only when kinds
     * is non-zero.
     */
    public void upLoadCallback(int finishedCount, AttResultBean tbean) {
        Log.e(TAG, "upLoadCallback: " + kinds + " " + finishedCount);
        if (tbean != null) {
            Log.e(TAG, "upLoadCallback: tbean不为空");
            attachIds += tbean.attachmentIds + ",";
        }

        // With kinds 2, the callback for finishedCount 1 only appends, and the one for 2 appends
        // and posts. Ids 5 and 7 become "5,7".
        if (kinds <= finishedCount) {
            if (kinds != 0) {
                attachIds = attachIds.substring(0, attachIds.length() - 1);
            }

            bean.type = "" + getIntent().getIntExtra("type", 2);

            bean.attachIds = attachIds;
            Log.e(TAG, "attIds: " + attachIds);
            mPersenter.upLoadNotice(bean);
            Log.e(TAG, "upLoadCallback: " + bean.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes an open picker, but the default back handling below still runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (classesPop != null && classesPop.isShowing()) {
                classesPop.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player, animation and recorder so none of them outlive the screen. The
        // screen-on flag set at submit is cleared too.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }

        if (audioRecorder2Mp3Util != null) {
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.unbind(this);
    }

    /**
     * Returns the chosen class index in type 3 and -1 otherwise, under the "success" extra, then
     * closes the screen.
     */
    public void back() {
        Intent intent = new Intent();
        if (type == 3) {
            intent.putExtra("success", position);
        } else {
            intent.putExtra("success", -1);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
