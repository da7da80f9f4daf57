/*
 * Lets a teacher edit an existing notice: its groups, title, text, images, one audio clip and one
 * video. The notice arrives through initNotice, which splits its attachments into original image
 * URLs and entities, an audio id/url and a video id/url, then asks for the group list that
 * setClasseseList matches against the notice's group names. Editing only changes local state:
 * picPaths, the recorder output, videoUri and the isClearOG flags. Submit then walks a chain:
 * updateImage, updateAudio, updateVideo. Each step either hands its files to the presenter's
 * uploadingFiles or moves on to the next, ending in updateNotice, which gathers the original
 * attachment ids to delete and sends the bean.
 */
package com.galteria.education.teacher.ui.school;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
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
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.NoticeEditorBean;
import com.galteria.education.teacher.bean.PicEntity;
import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.ui.presenter.impl.TeacherNoticeEditPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.ImageUtil;
import com.galteria.education.teacher.utils.UriUtils;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.utils.play.RecoderViewActivity;
import com.galteria.education.teacher.widget.HeaderView;
import com.pickerview.OptionsPopupWindow;
import com.record2mp3.AudioRecorder2Mp3Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TeacherNoticeEditActivity extends JcBaseActivity<TeacherNoticeEditPresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, View.OnClickListener {


    /**
     * Comma-joined names of selGroups, rebuilt by showGroup each time the selection changes.
     */
    public StringBuilder groupStr;
    /**
     * Replaced by the original notice's list in initNotice when that list has entries.
     */
    public List<SchoolNewsDetailBean.Attach> attachList = new ArrayList<>();
    ImageAdapter adapter;
    OptionsPopupWindow classesPop;
    Context context;
    /**
     * Filled in groupList order, so a picker index maps straight back to groupList.get(index).
     */
    private ArrayList<String> groupNames = new ArrayList<>();
    /**
     * Groups chosen for the notice. It is seeded from the original group names in setClasseseList
     * and changed by the picker. Submit refuses to send while it is empty.
     */
    private ArrayList<GroupBean> selGroups = new ArrayList<>();
    /**只用于调用系统拍照**/
    private Uri photoUri;
    private File photoFile;
    /**
     * Request codes told apart in onActivityResult: camera, image picker, video library and video
     * recorder.
     */
    private final static int SELECT_CAMER = 4;  //  拍照
    final int PHOTO = 1;
    final int VIDEO = 2;
    final int VIDEORECODE = 3;
    Handler handler = new Handler();
    List<GroupBean> groupList;
    @Bind(R.id.headerview)
    HeaderView headerview;
    @Bind(R.id.tv_school_news_details_group)
    TextView group;
    @Bind(R.id.tv_school_news_details_group_range)
    LinearLayout groupRange;
    @Bind(R.id.tv_school_news_details_title)
    EditText tv_school_news_details_title;
    @Bind(R.id.tv_school_news_details_content)
    EditText tv_school_news_details_content;
    @Bind(R.id.viedoImg)
    ImageView viedoImg;//预览图片
    @Bind(R.id.playLayout)
    View playLayout;
    @Bind(R.id.sna_player)
    VideoView player;
    //图片区域
    @Bind(R.id.rv_school_news_details_images)
    RecyclerView imageRv;
    //录音区域
    TextView tv_school_news_details_voice;

    @Bind(R.id.iv_school_news_audioanimal)
    ImageView iv_school_news_audioanimal;
    @Bind(R.id.sna_addpic)
    ImageView addpicIv;          //增加
    @Bind(R.id.sna_recode)
    Button recodeKey;          //按住录音
    @Bind(R.id.sna_playrange)
    RelativeLayout playKey;        //播放录音
    @Bind(R.id.sna_deleterange)
    RelativeLayout deleteKey;      //删除录音
    @Bind(R.id.sna_addvideo_error)
    TextView videoerror;
    @Bind(R.id.sna_addvideo_range)
    RelativeLayout recodeRange;    //（从视频库）增加视频。
    @Bind(R.id.sna_recvideo_range)
    RelativeLayout recodebt;       //录制视频
    @Bind(R.id.sna_video_addbt)
    Button addbt;                  //（从视频库）增加视频按钮。
    @Bind(R.id.sna_recvideo_addbt)
    Button rectv;                  //录制视频的按钮
    @Bind(R.id.sna_delvideo_range)
    RelativeLayout deleteVideo;//删除视频按钮所在的区域
    @Bind(R.id.sna_video_delbt)
    Button delbt;                  //删除视频
    @Bind(R.id.sna_submit)
    TextView submit;           //发布
    @Bind(R.id.playImg)
    ImageView playImg;

    /**
     * Data of the original audio and video attachments. A non-null id means the notice already had
     * that attachment; its id goes into delIds when the matching isClearOG flag is set.
     */
    String ogAudioUrl;
    String ogAudioId;
    String ogVideoId;
    String ogVideoUrl;


    /**
     * 原始数据
     **/
    SchoolNewsDetailBean ogbean;
    //处理动画的类
    private AnimationDrawable animationDrawable;
    /**
     * Set by the prepared listener, and cleared on touch-down when playback is stopped to start
     * recording.
     */
    private boolean isPrepared;
    //原始的图片url
    List<String> ogPicUrls = new ArrayList<String>();
    //录音
    public AudioRecorder2Mp3Util audioRecorder2Mp3Util;
    /**
     * Kept in a field so a recorder created again after recordVideo drops it gets the same
     * time-limit handling.
     */
    private AudioRecorder2Mp3Util.OnFullTimeListener fullTimeListener;
    //是否停止录音
    private boolean hasStoped;
    //是否删除原始的录音
    private boolean isClearOGAudio = false;
    //是否删除原来的视频
    private boolean isClearOGVideo = false;
    //需要删除的原数据图片的id
    List<String> delIds = new ArrayList<>();
    //原始图片实体
    List<PicEntity> picEntities = new ArrayList<>();
    /**
     * Holds original image URLs and local file paths side by side, and the adapter shows exactly
     * this list. updateImage uploads entries not found in ogPicUrls. updateNotice deletes original
     * images whose URL is no longer here.
     */
    ArrayList<String> picPaths = new ArrayList<>();
    private MediaPlayer mediaPlayer = null;
    //是否录制了新的录音
    boolean isRecode = false;
    //视频本地录制或者选取的
    String videoUri = null;
    boolean isOut = false;
    List<File> imageList = new ArrayList<>();
    /**
     * Sent to the presenter by updateNotice once the group ids, title, text and ids to delete are
     * filled in.
     */
    public NoticeEditorBean bean = new NoticeEditorBean();
    /**
     * 录音用到的参数
     **/

    private String FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+DateUtil.getCurrentTime() +"record.raw";
    /**
     * Both recorder paths are fixed once per activity instance from the current time. Every
     * recording reuses them, so a new take overwrites the last one, and updateAudio reads the take
     * from MP3_NAME.
     */
    private String MP3_NAME =  Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+DateUtil.getCurrentTime() +"record.mp3";
    /**
     * 视频用到的参数
     */
    String videoPic =Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + DateUtil.getCurrentTime()+".png";
    int kinds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the recorder, fills in the header, asks the presenter for the notice by its id
        // and sets up the image grid. The loading indicator shown here stays up until
        // setClasseseList dismisses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_notice_edit);
        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(this);
        audioRecorder2Mp3Util.setOnFullTimeListener(fullTimeListener = new AudioRecorder2Mp3Util.OnFullTimeListener() {
            @Override
            public void timeover() {
                // The recorder stopped itself at its time limit. Setting hasStoped makes the later
                // ACTION_UP skip its own stop and convert. The rest mirrors ACTION_UP: show the
                // play and delete keys, load the mp3 and flag the original clip for removal.
                hasStoped = true;
                playKey.setVisibility(View.VISIBLE);
                deleteKey.setVisibility(View.VISIBLE);
                initAudio(audioRecorder2Mp3Util.getMp3Path());
                isRecode = true;
                if (ogAudioId != null) {
                    isClearOGAudio = true;
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });

        context = this;
        headerview.setTitle("修改通知");
        submit.setText("发送");
        String noticeId = getIntent().getStringExtra("noticeId");
        bean.noticeId = noticeId;
        mPersenter.getNewsDetailsById(noticeId);
        tv_school_news_details_voice = (TextView) findViewById(R.id.tv_school_news_details_voice);
        initListener();
        showLoading();

        // Three image cells per row; ImageAdapter sizes each cell to a third of the screen width.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        imageRv.setLayoutManager(manager);
        adapter = new ImageAdapter();
        imageRv.setAdapter(adapter);
        iv_school_news_audioanimal.setImageResource(R.drawable.audio_animlist);
        // The icon is an animation list. Stopping it on frame 0 leaves a still icon until
        // playAudio starts it.
        animationDrawable = (AnimationDrawable) iv_school_news_audioanimal.getDrawable();
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
    }


    /**
     * 展示修改数据
     */
    public void initNotice(SchoolNewsDetailBean ogb) {
        //原始数据
        ogbean = ogb;
        // setClasseseList reads ogbean.groupNames, so ogbean has to be stored before the group
        // list comes back.
        mPersenter.groupListFromServer();
        bean.newsTitle = ogbean.newsTitle;
        bean.content = ogbean.content;

        Log.e("ramon groupIds: ", ogbean.groupIds);
        group.setText(ogbean.groupNames);
        tv_school_news_details_title.setText(bean.newsTitle);
        tv_school_news_details_content.setText(bean.content);


        // Sorts the attachments by type. Each IMAGE adds its URL to ogPicUrls and an id/URL pair
        // to picEntities. AUDIO and VIDEO keep one id and URL each, so if there are two of a kind
        // the later one wins. For example, IMAGE, IMAGE, AUDIO gives two picture entries and
        // ogAudioId set.
        if (ogbean.attachList != null && ogbean.attachList.size() > 0) {
            int size = ogbean.attachList.size();
            attachList = ogbean.attachList;
            for (int i = 0; i < size; i++) {
                String type = ogbean.attachList.get(i).attachmentType;
                if ("IMAGE".equals(type)) {
                    Log.e("ramon", type);
                    ogPicUrls.add(ogbean.attachList.get(i).attachmentUrl);
                    PicEntity pice = new PicEntity();
                    // Appending "" turns the attachment id into the String form used in delIds.
                    pice.attachId = ogbean.attachList.get(i).attachmentId + "";
                    pice.picPath = ogbean.attachList.get(i).attachmentUrl;
                    picEntities.add(pice);
                }
                else if ("AUDIO".equals(type)) {
                    Log.e("ramon", type);
                    ogAudioUrl = ogbean.attachList.get(i).attachmentUrl;
                    ogAudioId = ogbean.attachList.get(i).attachmentId + "";
                    initAudio(ogAudioUrl);
                    playKey.setVisibility(View.VISIBLE);
                    deleteKey.setVisibility(View.VISIBLE);
                } else if ("VIDEO".equals(type)) {
                    Log.e("ramon", type);
                    ogVideoId = ogbean.attachList.get(i).attachmentId + "";
                    ogVideoUrl = ogbean.attachList.get(i).attachmentUrl;
                    deleteVideo.setVisibility(View.VISIBLE);
                    Glide.with(this).load(ogbean.attachList.get(i).shortpic)
                            .error(R.mipmap.testphoto).into(viedoImg);
                    // initPlayer also sets viedoImg to a frame taken from the video URL, which can
                    // be null if the frame cannot be read.
                    initPlayer(ogVideoUrl);
                }
            }

            // The grid starts from the original URLs, so later comparisons with ogPicUrls and
            // picEntities can tell kept, added and removed images apart.
            picPaths.addAll(ogPicUrls);
            adapter.notifyDataSetChanged();
        }

    }

    private void initAudio(String url) {
        // One MediaPlayer is reused for the original clip and for new recordings; reset clears the
        // previous source before setDataSource.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // prepare is synchronous, so this call blocks until the source (a local mp3 or the
            // original URL) is ready or fails.
            mediaPlayer.prepare();//准备播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                }
            });

        } catch (IOException e) {
            // After an IOException the player is released and nulled, so playAudio and
            // stopPlayAudio do nothing until initAudio succeeds again.
            Log.e("ramon", "播放失败");
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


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

        // Press-and-hold recording. Returning true consumes every event, so recodeKey's own click
        // listener is not reached through this touch path.
        recodeKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Playback is only stopped when the prepared flag is set; the flag is
                        // cleared at the same time.
                        if (mediaPlayer != null && isPrepared) {
                            isPrepared = false;
                            mediaPlayer.stop();
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                        hasStoped = false;
                        // recordVideo closes and nulls the recorder, so it is built again here
                        // with the shared time-limit listener.
                        if (audioRecorder2Mp3Util == null) {
                            audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(TeacherNoticeEditActivity.this);
                            audioRecorder2Mp3Util.setOnFullTimeListener(fullTimeListener);
                        }
                        // Every take goes to the same raw and mp3 paths, overwriting the earlier
                        // take.
                        audioRecorder2Mp3Util.setMp3Path(MP3_NAME);
                        audioRecorder2Mp3Util.setRawPath(FILE_NAME);
                        audioRecorder2Mp3Util.startRecording();
                        showToast("开始录音");
                        break;
                    case MotionEvent.ACTION_UP:
                        // Skipped when timeover already stopped and converted the recording during
                        // this press.
                        if (!hasStoped) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            showToast("录制完成");
                            audioRecorder2Mp3Util.stopRecordingAndConvertFile();
                            playKey.setVisibility(View.VISIBLE);
                            deleteKey.setVisibility(View.VISIBLE);
                            initAudio(audioRecorder2Mp3Util.getMp3Path());
                            isRecode = true;
                            // The new recording replaces the original one, as a new video does.
                            if (ogAudioId != null) {
                                isClearOGAudio = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        //播放按钮
        playKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same key toggles between stop-and-rewind and play.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayAudio();
                } else {
                    playAudio();
                }
            }
        });
        //删除录音
        deleteKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playKey.setVisibility(View.GONE);
                deleteKey.setVisibility(View.GONE);
                // If the visible clip is a fresh recording, deleting only discards it (the
                // original was already marked for removal when that recording was made).
                // Otherwise the original is marked for removal on submit.
                if (isRecode) {
                    isRecode = false;
                } else {
                    isClearOGAudio = true;//标记清除原始的录音
                }
            }
        });

    }


    /**
     * Selects every loaded group whose name equals one of the comma-separated original names. For
     * example, "A,B" against groups A, B, C selects A and B. Names are not trimmed, so " B" would
     * not match "B", and equal names in the list are each added.
     */
    public void setClasseseList(List<GroupBean> data) {
        groupList = data;
        String[] strs = ogbean.groupNames.split(",");
        for (int i = 0; i < strs.length; i++) {
            for (int j = 0; j < groupList.size(); j++) {
                String gn = strs[i];
                GroupBean gb = groupList.get(j);
                if (gn.equals(gb.groupName)) {
                    selGroups.add(gb);
                }
            }
        }
        dismissLoading();
        initPop();

    }


    /**
     * The picker's select callback adds the group at the chosen index unless its groupId is
     * already selected. Its delete callback removes the matching entry. For example, selecting A
     * twice keeps one A; deleting A when only A was chosen sets the label back to the prompt.
     */
    private void initPop() {
        for (int i = 0; i < groupList.size(); i++) {
            groupNames.add(groupList.get(i).groupName);
        }
        classesPop = new OptionsPopupWindow(this);
        classesPop.setPicker(groupNames);
        classesPop.setSelectOptions(0);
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
        classesPop.setOnoptionsDeleteListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                GroupBean bean = groupList.get(options1);
                if (selGroups.size() != 0) {
                    // Holds the last matching index, so at most one entry is removed per delete.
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
        groupRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the bottom of the screen, anchored on the root view
                // sna_parent.
                classesPop.showAtLocation(findViewById(R.id.sna_parent), Gravity.BOTTOM, 0, 0);
            }
        });
    }


    /**
     * Joins the names with trailing commas, then cuts the last character: [A, B] gives "A,B," and
     * then "A,B". Callers only call this with a non-empty selGroups; on an empty list the delete
     * would start at index -1.
     */
    private void showGroup() {
        groupStr = new StringBuilder();
        for (int i = 0; i < selGroups.size(); i++) {
            groupStr.append(selGroups.get(i).groupName);
            groupStr.append(",");
        }
        groupStr.delete(groupStr.length() - 1, groupStr.length());
        group.setText(groupStr);
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * The current picPaths are passed as already selected. The PHOTO result then replaces picPaths
     * entirely.
     */
    public void selectPic() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.origin(picPaths);
        selector.multi();
        selector.start(this, PHOTO);
    }

    /**
     * Inserts an empty MediaStore image row and asks the camera to write into it. onActivityResult
     * later queries that row for the file path.
     */
    public void startCamera() {
        Log.e("tag", "---------------------Start camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, SELECT_CAMER);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {

        // Rewinds the clip and resets the icon so the next tap plays it from the start.
        stopPlayAudio();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // The player is released and the field nulled so later calls skip it. Returning false
        // makes MediaPlayer call onCompletion next, which then finds mediaPlayer null and does
        // nothing.
        mp.reset();
        mp.release();
        if (mp == mediaPlayer) {
            mediaPlayer = null;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }


    /**
     * 开始播放音频
     */
    public void playAudio() {
        // Nothing is loaded, or loading failed in initAudio or onError.
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.start();
        animationDrawable.start();

    }


    /**
     * 停止播放音频
     **/
    public void stopPlayAudio() {
        if (mediaPlayer != null) {
            // Pausing and seeking to 0 keeps the prepared source, so playAudio can start again
            // without calling initAudio.
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }


    //选图、拍照和视频的结果
    @TargetApi(10)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            // The adapter reads the picPaths field, so the new list is shown once notified.
            picPaths = data.getStringArrayListExtra("select_result");

            adapter.notifyDataSetChanged();
        }

        if (requestCode == SELECT_CAMER && resultCode == RESULT_OK) {
            // Reads the file path of the row created in startCamera, writes a scaled copy as a
            // JPEG into the app cache and adds that copy's path to the grid.
            Cursor cursor = getContentResolver().query(photoUri, null, null, null, null);
            if (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Log.e("tag", "filepath " + filePath);
                Bitmap bitmap = ImageUtil.createBitmap(filePath, 400, 200);
                if (bitmap != null) {
                    String newFilePath = fromBitmapGetFile(bitmap);
                    picPaths.add(newFilePath);
                    adapter.notifyDataSetChanged();
                }

            }
            cursor.close();
        }

        // Accepts only a path ending in "mp4" (the check is case-sensitive) and no longer than
        // 10300 ms. For example, 10250 is taken and 10400 is refused. An accepted video becomes
        // videoUri, gets a thumbnail saved to videoPic for upload, and flags any original video
        // for removal.
        if (requestCode == VIDEO && resultCode == RESULT_OK) {
            if (data == null) {
                mPersenter.showShortToast("未选取出视频！");
                return;
            }
            Uri uri = data.getData();
            String localPath = UriUtils.getPath(this, uri);
            if (TextUtils.isEmpty(localPath)) {
                mPersenter.showShortToast("未选取出视频！");
                return;
            }


            /********************选择mp4**********************/
            if (!localPath.endsWith("mp4")) {

                showToast("仅支持mp4格式的视频文件");
                return;
            }
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(localPath);


            String length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "onActivityResult:" + length);
            if (Integer.parseInt(length) > 10300) {
                showToast("视频长度超过10秒，无法上传,请重新选取！");
                isOut = true;
            } else {
                isOut = false;
                videoUri = localPath;
                initPlayer(videoUri);

                Bitmap videoThumbnail = getVideoThumbnail(videoUri);
                videoPic = Constant.SD_IMAGE_CACHE + File.separator + DateUtil.getCurrentTime() + ".png";
                AppUtil.saveBitmapFile(videoThumbnail, videoPic);
                deleteVideo.setVisibility(View.VISIBLE);

                if (ogVideoId != null) {
                    isClearOGVideo = true;
                }
            }

        }

        if (requestCode == VIDEORECODE && resultCode == RESULT_OK) {

            if (data != null) {
                String videoPath = data.getStringExtra("videofile");
                // Kept so a recording that is too long restores the earlier choice instead of
                // clearing it.
                String prevVideoUri = videoUri;
                videoUri = videoPath;

                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(videoUri);
                String length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "onActivityResult:" + length);
                if (Integer.parseInt(length) > 10300) {
                    showToast("视频长度超过10秒，无法上传");
                    player.setVisibility(View.GONE);
                    videoUri = prevVideoUri;
                    // Removes the fixed file bitmap.png from external storage, if present.
                    deleteBitmap();
                } else if (videoPath != null) {
                    initPlayer(videoUri);
                    Bitmap videoThumbnail = getVideoThumbnail(videoUri);
                    videoPic = Constant.SD_IMAGE_CACHE + File.separator + DateUtil.getCurrentTime() + ".png";
                    AppUtil.saveBitmapFile(videoThumbnail, videoPic);
                    deleteVideo.setVisibility(View.VISIBLE);
                    // Only an accepted recording replaces the original video.
                    if (ogVideoId != null) {
                        isClearOGVideo = true;
                    }
                } else {
                    showToast("文件获取失败！");
                }

            } else {
                Toast.makeText(this, "视频查找出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void deleteBitmap() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "bitmap.png");
        if (file.exists()) {
            file.delete();
        }

    }

    public String fromBitmapGetFile(Bitmap bitmap) {
        // Names the file after the current milliseconds under the cache's photos folder, for
        // example .../photos/1700000000000.jpg, and creates that folder when needed. Returns "" if
        // the file cannot be opened.
        String path = getExternalCacheDir().getAbsolutePath() + File.separator + "photos" + File.separator + System.currentTimeMillis() + ".jpg";
        Log.e("tag", "path " + path);
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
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
        return path;
    }

    /**
     * Only readies the preview: it shows the thumbnail layout and keeps the VideoView hidden.
     * Playback itself runs in PlayVideoActivity through videoPlay.
     */
    private void initPlayer(String url) {
        Bitmap videoThumbnail = getVideoThumbnail(url);
        viedoImg.setImageBitmap(videoThumbnail);
        playLayout.setVisibility(View.VISIBLE);
        player.setVisibility(View.GONE);
        MediaController controller = new MediaController(this);
        player.setMediaController(controller);

        //播放链接
        player.setVideoURI(Uri.parse(url));
        controller.requestFocus();

    }

    @OnClick(R.id.playLayout)
    public void videoPlay() {
        playLayout.setVisibility(View.VISIBLE);
        player.setVisibility(View.GONE);
        Intent intent = new Intent(this, PlayVideoActivity.class);
        // A locally picked or recorded video takes priority over the original URL.
        if (videoUri != null) {
            intent.putExtra("videoUrl", videoUri);
        } else {
            intent.putExtra("videoUrl", ogVideoUrl);
        }
        startActivity(intent);

    }

    /**
     * 停止播放视频
     */
    private void stopPlayer() {
        if (player != null) {
            player.stopPlayback();
            player.setMediaController(null);
        }
        player.setVisibility(View.GONE);
    }

    /**
     * Returns null if the source cannot be opened or no frame comes back; both exceptions are only
     * printed.
     */
    @TargetApi(10)
    public Bitmap getVideoThumbnail(String filePath) {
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sna_submit:
                // Checks groups, then title, then text, in that order. Only an exactly empty
                // string is refused, so a blank made of spaces passes.
                String title = tv_school_news_details_title.getText().toString();
                String content = tv_school_news_details_content.getText().toString();
                if (selGroups.size() == 0) {
                    showToast("请选择分组");
                    return;
                }
                if ("".equals(title)) {
                    showToast("标题不能为空");
                    return;
                }
                if ("".equals(content)) {
                    showToast("内容不能为空");
                    return;
                }
                // Joins the group ids with commas and cuts the trailing comma; ids 7 and 9 give
                // "7,9".
                String groupIds = "";
                for (int i = 0; i < selGroups.size(); i++) {
                    groupIds = groupIds + selGroups.get(i).groupId + ",";
                }
                groupIds = groupIds.substring(0, groupIds.length() - 1);
                Log.e("ramon", groupIds);
                bean.groupIds = groupIds;
                bean.newsTitle = title;
                bean.content = content;
                showLoading();
                //恢复初始值
                mPersenter.finishedCount = 0;
                kinds = 0;
                imageList.clear();
                updateImage();
                break;
            case R.id.sna_addpic:
                // The PHOTO result is read as the multi-image picker's "select_result".
                selectPic();
                break;
            case R.id.sna_recvideo_range:  //拍摄的
            case R.id.sna_recvideo_addbt:
                recordVideo(this, 10, 0);
                break;
            case R.id.sna_addvideo_range:         //（从视频库）
            case R.id.sna_video_addbt:
                Intent intent2 = new Intent();
                intent2.setType("video/mp4");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent2, VIDEO);
                break;
            // A local video is simply dropped; if it had replaced an original, the original was
            // already flagged when it was chosen. With no local video, the original is flagged for
            // removal on submit.
            case R.id.sna_delvideo_range://(删除视频)
            case R.id.sna_video_delbt:
                if (videoUri != null) {
                    videoUri = null;
                } else if (ogVideoId != null) {
                    isClearOGVideo = true;
                }
                playLayout.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
                deleteVideo.setVisibility(View.GONE);
                stopPlayer();
                break;

            default:
                break;
        }
    }

    /**
     * Uploads only entries that are not original URLs. For example, [url1, /sdcard/a.jpg] uploads
     * a.jpg. With nothing to upload it moves straight to the audio step.
     */
    public void updateImage(){
        imageList.clear();
        for (String path : picPaths) {
            if (!ogPicUrls.contains(path)) {
                File image = new File(path);
                imageList.add(image);
            }
        }

        if (imageList.size() > 0) {
            mPersenter.uploadingFiles("image", imageList);
        }else {
            updateAudio();
        }
    }

    /**
     * isRecode is set by a finished recording, whether ended by releasing the button or by the
     * recorder's time limit. The recording is read
     * from MP3_NAME, the path every recording is given, because recordVideo drops the recorder. If
     * the mp3 file is missing, this falls through to the video step.
     */
    public void updateAudio() {
        if (!isRecode) {
            updateVideo();
        } else if (new File(MP3_NAME).exists()) {
            File audioFile = new File(MP3_NAME);
            List<File> audioList = new ArrayList<>();
            audioList.add(audioFile);
            mPersenter.uploadingFiles("audio", audioList);
        } else {
            updateVideo();
        }
    }

    public void updateVideo() {
        // Uploads the video first and then the thumbnail saved in videoPic, as one "video" batch.
        if (videoUri != null) {
            File videoFile = new File(videoUri);
            List<File> videoList = new ArrayList<File>();
            videoList.add(videoFile);
            videoList.add(new File(videoPic));
            mPersenter.uploadingFiles("video", videoList);
        } else {
            updateNotice();
        }
    }

    /**
     * Rebuilds delIds from scratch. If picEntities holds 11→url1 and 12→url2 but picPaths only
     * keeps url1, delIds is [12], plus the original audio or video id when its flag is set.
     */
    public void updateNotice() {
        //删除修改过程中被删除图片的id
        delIds.clear();
        for (PicEntity entity : picEntities) {
            if (!picPaths.contains(entity.picPath)) {
                delIds.add(entity.attachId);
            }
        }
        //删除录音
        if (isClearOGAudio) {
            delIds.add(ogAudioId);
        }
        //删除视频
        if (isClearOGVideo) {
            delIds.add(ogVideoId);
        }
        bean.delAttachId(delIds);
        mPersenter.updateNotice(bean);
    }

    /**
     * Closes and drops the audio recorder before opening the video recorder; the touch handler
     * builds it again on the next press.
     */
    public void recordVideo(Context context, int limit_time, int size) {

        /********************使用自定义录像**********************/
        if (audioRecorder2Mp3Util != null) {
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;
        }
        Intent intent2 = new Intent(this, RecoderViewActivity.class);
        startActivityForResult(intent2, VIDEORECODE);

    }

    /**
     * Shows picPaths followed by an add cell, up to 9 cells in all. With 3 paths there are 4 cells
     * and cell 3 is the add cell; with 9 paths there are 9 image cells and no add cell.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    TeacherNoticeEditActivity.this).inflate(R.layout.item_news_add_image,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            if (picPaths.size() < 9) {
                //加载item的点击事件，通过position要求小于9且为最后一个
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the last cell, the add cell, reacts; it asks the presenter to show
                        // a popup anchored on the group label.
                        if (position < 9 && position == getItemCount() - 1)
                            mPersenter.showPopwindow(group);
                    }
                });
                //最后一个显示添加按钮
                if (position == getItemCount() - 1) {
                    holder.iv.setImageResource(R.mipmap.ic_add);
                    holder.del.setVisibility(View.GONE);
                }
            }

            // Cells within picPaths show their image and a delete badge; the badge removes the
            // entry at this position.
            if (picPaths.size() > 0 && position <= picPaths.size() - 1) {
                String path = picPaths.get(position);
                BitmapFactory.decodeFile(path);
                holder.del.setVisibility(View.VISIBLE);
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time, and notifyDataSetChanged rebinds
                        // every cell so the captured positions stay in step with the list.
                        picPaths.remove(position);
                        notifyDataSetChanged();
                    }
                });
                Glide.with(TeacherNoticeEditActivity.this)
                        .load(path)
                        .error(R.mipmap.testphoto)
                        .into(holder.iv);
            }
        }

        @Override
        public int getItemCount() {
            // Example: 8 paths give 9 cells, the last being the add cell; 9 or more paths give 9
            // cells with no add cell.
            return picPaths.size()<9?picPaths.size()+1:9;
        }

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
                // Square cells a third of the screen width less 30 px; a 1080 px screen gives
                // (1080-30)/3 = 350 px.
                int screenWidth = (AppUtil.getScreenWidth(TeacherNoticeEditActivity.this) - 30) / 3;
                layoutParams.height = screenWidth;
                layoutParams.width = screenWidth;
                iv.setLayoutParams(layoutParams);
                del = (ImageView) view.findViewById(R.id.iv_item_del);

            }
        }
    }

    /**
     * 返回键关闭分组弹窗
     * **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Closes the group picker if it is open. The key is still passed to super, so the normal
        // back handling also goes ahead.
        if (keyCode == KeyEvent.KEYCODE_BACK && classesPop != null && classesPop.isShowing()) {
            classesPop.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 销毁时停止播放录音
     * **/
    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Releases the audio player; ButterKnife.unbind then clears the bound view fields.
            if (mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        ButterKnife.unbind(this);
    }

    public void backRefresh() {
        Intent intent = new Intent();
        // Finishes with RESULT_OK so the screen that opened this one can tell a notice was
        // updated.
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

}
