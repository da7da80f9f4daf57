/*
 * Collects a class choice, free text and one kind of attached media, then passes them to the
 * presenter's releaseSpace. The attachment can be picked or camera images, a voice clip recorded
 * by press-and-hold, or a single mp4 video. The int type tracks which media is attached (0 images,
 * 1 audio, 2 video, -1 none). Together with position, the picked class index that stays -1 until
 * chosen, it decides what releaseFile builds. Results from the image picker, camera and video
 * chooser arrive through onActivityResult. Delete buttons reset their section and type to -1, and
 * lifecycle callbacks stop playback and release the audio player and recorder.
 */
package com.galteria.education.teacher.ui.classes.space;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.ui.classes.space.presenter.PushNewsPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.ImageUtil;
import com.galteria.education.teacher.utils.UriUtils;
import com.galteria.education.teacher.utils.imagepicker.MultiImageSelector;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.utils.record.ShareData;
import com.pickerview.OptionsPopupWindow;
import com.record2mp3.AudioRecorder2Mp3Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the MediaPlayer completion and error callbacks for the voice-clip player that
 * initAudio creates.
 */
public class PushNewsActivity extends JcBaseActivity<PushNewsPresenter> implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener {

    @Bind(R.id.tv_choose) TextView tv_choose;
    @Bind(R.id.et_content) EditText content;
    @Bind(R.id.chooseTypeLl) LinearLayout chooseTypeLl;
    @Bind(R.id.type_voice_L1) LinearLayout type_voice_L1;
    @Bind(R.id.type_pic_ll) RelativeLayout type_pic_ll;
    @Bind(R.id.type_video_ll) LinearLayout type_video_ll;
    @Bind(R.id.pic_show_ll) LinearLayout pic_show_ll;
    @Bind(R.id.pic_Rv) RecyclerView imageRv;
    @Bind(R.id.sna_player) VideoView player;
    @Bind(R.id.tv_record) TextView tv_record;
    @Bind(R.id.tv_play_key) TextView playKey;
    @Bind(R.id.tv_play_key1) ImageView playImg;

    @Bind(R.id.viedoImg)
    ImageView viedoImg;

    /**
     * Grid adapter over picPaths. It shows at most nine cells, and while fewer than nine images
     * are picked the last cell is an add button.
     */
    ImageAdapter adapter;

    /**
     * Frame animation on playImg that runs while the clip plays. initAudio sets it; deleting the
     * clip or destroying the activity clears it.
     */
    private AnimationDrawable drawable;

    /**
     * isPrepared gates playAudio. hasStoped records that the recorder's time limit already ended a
     * recording, so the touch-up handler does not stop it a second time.
     */
    private boolean isPrepared,hasStoped;
    /**
     * Nulled in onDestroy; the touch-down handler recreates it if null and reattaches
     * fullTimeListener.
     */
    public AudioRecorder2Mp3Util audioRecorder2Mp3Util;
    private AudioRecorder2Mp3Util.OnFullTimeListener fullTimeListener;
    @Bind(R.id.playLayout)
    View playLayout;
    private OptionsPopupWindow mPopupWindow;
    /**
     * mClassesList and optionList are kept parallel by getData: optionList[i] is the name of
     * mClassesList[i], so a picker index selects a class directly.
     */
    private List<Classes> mClassesList = new ArrayList<>();
    private ArrayList<String> optionList = new ArrayList<>();
    private int position = -1,type = -1;
    /**
     * Reused upload list, cleared at the start of each releaseFile.
     */
    private List<File> file = new ArrayList<>();
    private final int PHOTO = 1002;  //图片
    public final int VIDEO = 1003;//视频
    /**
     * Alias of VIDEO (1003); onActivityResult compares against VIDEO.
     */
    public final int REQUEST_VEDIO = VIDEO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_news);
        // Hardware volume keys adjust the music stream, which initAudio also plays the clip on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // getData fills optionList before setPopwindow hands it to the picker.
        getData();
        setPopwindow();
        initListener();
        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(this);
        // Runs when the recorder reaches its time limit: it loads the clip, shows the play key and
        // sets hasStoped so the later ACTION_UP does not stop again. The listener is kept in a
        // field so a recreated recorder can reuse it.
        audioRecorder2Mp3Util.setOnFullTimeListener(fullTimeListener = new AudioRecorder2Mp3Util.OnFullTimeListener() {
            @Override
            public void timeover() {
                initAudio();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playKey.setVisibility(View.VISIBLE);
                hasStoped = true;
            }
        });
        // Three columns, matching the third-of-screen cell size set in MyViewHolder.
        GridLayoutManager manager = new GridLayoutManager(this,3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        imageRv.setLayoutManager(manager);
        adapter = new ImageAdapter();
        imageRv.setAdapter(adapter);

        // actionClick makes tv_choose unclickable while the picker is shown, so it cannot open the
        // popup twice. Clickability is restored here when the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_choose.setClickable(true);
            }
        });
    }

    /**
     * Recording is driven by touch: ACTION_DOWN starts it and ACTION_UP stops and converts it.
     * playKey toggles playback of the result.
     */
    private void initListener(){
        tv_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Stops a prepared clip and its animation and clears isPrepared, so playAudio
                    // cannot replay the old clip until initAudio reloads it.
                    if (mediaPlayer != null && isPrepared) {
                        isPrepared = false;
                        mediaPlayer.stop();
                        if (drawable != null)
                            drawable.stop();
                    }
                    hasStoped = false;
                    if (audioRecorder2Mp3Util == null) {
                        audioRecorder2Mp3Util = new AudioRecorder2Mp3Util(PushNewsActivity.this);
                        audioRecorder2Mp3Util.setOnFullTimeListener(fullTimeListener);
                    }
                    // The paths are set on every press, so each new recording overwrites the same
                    // raw and mp3 files chosen when the activity was built.
                    audioRecorder2Mp3Util.setMp3Path(MP3_NAME);
                    audioRecorder2Mp3Util.setRawPath(FILE_NAME);
                    audioRecorder2Mp3Util.startRecording();
                    showToast("开始录音");
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    // Skipped when the time limit already stopped the recording and loaded the
                    // clip.
                    if (!hasStoped){
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        showToast("录制完成");
                        audioRecorder2Mp3Util.stopRecordingAndConvertFile();
                        playKey.setVisibility(View.VISIBLE);
                        initAudio();
                    }
                }
                // Returning false leaves the event unconsumed, so tv_record's normal click
                // processing still runs after the touch handling.
                return false;
            }
        });
        playKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses and rewinds when playing, otherwise starts. A missing mp3 means nothing
                // has been recorded yet.
                File file = new File(MP3_NAME);
                if (file.exists()){
                    if (mediaPlayer!=null && mediaPlayer.isPlaying()){
                        stopPlayAudio(false);
                    }else{
                        playAudio();
                    }

                }else {
                    showToast("您还没有录音");
                }
            }
        });
    }

    private MediaPlayer mediaPlayer = null;

    /**
     * Loads the recorded mp3 into the reused MediaPlayer and marks type as audio. On IOException
     * it tears the player down and reverts type to -1.
     */
    private void initAudio() {
        type = 1;
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        playImg.setBackgroundResource(R.drawable.audio_animlist);
        drawable = (AnimationDrawable) playImg.getBackground();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // reset returns a reused player to the idle state, which setDataSource requires
                // after an earlier clip was loaded.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioRecorder2Mp3Util.getMp3Path());
                // prepare blocks until the file is ready to play.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        isPrepared = true;
                    }
                });
            } catch (IOException e) {
                Log.e("devtag", "播放失败");
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                isPrepared = false;
                type = -1;
            }
    }

    /**
     * Does nothing unless isPrepared is true.
     */
    public void playAudio() {
        if (isPrepared) {
            drawable.start();
            mediaPlayer.start();
        }
    }

    /**
     * With isRelease true it discards the player and animation, resets type and calls the
     * recorder's cleanFile(3). With false it pauses, rewinds and shows the animation's first
     * frame, keeping the player for replay.
     */
    public void stopPlayAudio(boolean isRelease) {
        if (mediaPlayer != null) {
            if (isRelease) {
                type = -1;
                drawable.stop();
                drawable = null;
                mediaPlayer.release();
                mediaPlayer = null;
                audioRecorder2Mp3Util.cleanFile(3);
            } else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Rewinding makes the next playAudio start from the beginning.
                    mediaPlayer.seekTo(0);
                }
                if (drawable != null && drawable.isRunning())
                    drawable.stop();
                drawable.selectDrawable(0);
            }
        }
    }

    /**
     * Builds the class picker over optionList with index 0 preselected. Confirming stores the
     * index in position and shows its name.
     */
    private void setPopwindow(){
        mPopupWindow = new OptionsPopupWindow(this);
        mPopupWindow.setPicker(optionList);
        mPopupWindow.setSelectOptions(0);
        //监听确定选择按钮
        mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                position = options1;
                tv_choose.setText(optionList.get(options1));
            }
        });
    }

    /**
     * Rebuilds both lists from the teacher's classes held in ShareData, clearing first so repeated
     * calls do not duplicate entries.
     */
    private void getData(){
        mClassesList.clear();
        mClassesList.addAll(ShareData.getTeacherClasses().classesList);
        optionList.clear();
        for (int i = 0;i<mClassesList.size();i++){
            optionList.add(mClassesList.get(i).classesName);
        }
    }

    /**
     * One handler for the post, class-choice and add buttons, dispatched on the view id.
     */
    @OnClick({R.id.tv_ensure, R.id.tv_choose, R.id.iv_picadd, R.id.iv_voiceadd, R.id.iv_shipinadd,R.id.iv_kongjian_add})
    public void actionClick(View view){
        switch (view.getId()){
            case R.id.tv_ensure:
                // position stays -1 until the picker confirms a class, so posting is blocked until
                // then.
                if (position == -1){
                    showToast("请先选择班级");
                }else {
                    releaseFile();
                }
                break;
            case R.id.tv_choose:
                // With no classes a toast is shown instead of an empty picker.
                if (mClassesList.size()>0) {
                    mPopupWindow.showAtLocation(tv_choose, Gravity.BOTTOM, 0, 0);
                    tv_choose.setClickable(false);
                }else{
                    showToast("无班级信息");
                }
                break;
            // Each add button hides the chooser and shows one media section, so only one kind is
            // attached until its delete button restores the chooser.
            case R.id.iv_picadd:
                chooseTypeLl.setVisibility(View.GONE);
                pic_show_ll.setVisibility(View.VISIBLE);
                type_pic_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_voiceadd:
                chooseTypeLl.setVisibility(View.GONE);
                type_voice_L1.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shipinadd:
                chooseTypeLl.setVisibility(View.GONE);
                type_video_ll.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Builds the file list for the current type and sends the class id, text, type, files and
     * duration in seconds to the presenter. For images time stays 0.
     */
    private void releaseFile(){
        file.clear();
        int time = 0;
        switch (type){
            case 0:
                for (int i = 0;i<picPaths.size();i++){
                    File image = new File(picPaths.get(i));
                    file.add(image);
                }
                break;
            case 1:
                File audioFile = new File(MP3_NAME);
                // getDuration is in milliseconds, so integer division gives whole seconds, e.g.
                // 7450 ms gives 7.
                time = mediaPlayer.getDuration()/1000;
                file.add(audioFile);
                break;
            case 2:
                File videoFile = new File(videoUri);
                // The thumbnail written by saveBitmap is added before the video file, so the list
                // order is thumbnail then video.
                File bitmapFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"bitmap.png");
                file.add(bitmapFile);
                Log.e("devtag","path: "+videoUri+", size"+videoFile.length());
                file.add(videoFile);
                break;
        }
        // Appending an empty string turns the EditText's Editable into a String.
        mPersenter.releaseSpace(mClassesList.get(position).classesId,content.getText()+"",type,file,time);
    }

    /**
     * Only tv_add_video has a case; it asks the presenter to get a video.
     */
    @OnClick({R.id.tv_add_video,R.id.tv_record})
    public void addClick(View view){
        switch (view.getId()){
            case R.id.tv_add_video:
                mPersenter.getVideo();
                break;
        }
    }

    /**
     * 用于图片显示
     */
    ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Holds a local file path, not a URI string; releaseFile and videoPlay read it.
     */
    public String videoUri;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO && resultCode == RESULT_OK) {
            type = 0;
            // Replaces picPaths with the picker's full result; selectPic passed the old list in as
            // its starting selection.
            picPaths = data.getStringArrayListExtra("select_result");
            adapter.notifyDataSetChanged();
        }
        // The camera wrote into the MediaStore row that startCamera inserted. Its DATA path is
        // scaled to at most 800x800, saved as a timestamped PNG under the cache photos folder, and
        // appended to picPaths.
        if (requestCode == SELECT_CAMER) {
            if (resultCode == RESULT_OK) {
                Cursor cursor = this.getContentResolver().query(photoUri, null, null, null, null);
                if (cursor.moveToNext()) {
                    Bitmap bitmap = ImageUtil.getImageThumbnail(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), 800, 800);
                    if (bitmap != null) {
                        String photoPic = getExternalCacheDir().getAbsolutePath() + File.separator + "photos" + File.separator + System.currentTimeMillis() + ".png";
                        Log.e("picPath", photoPic);
                        AppUtil.saveBitmapFile(bitmap, photoPic);
                        picPaths.add(photoPic);
                        adapter.notifyDataSetChanged();
                    }
                    type = 0;
                }
                cursor.close();
            }
        }

        if (requestCode == VIDEO && resultCode == RESULT_OK){
            player.setVisibility(View.GONE);
            if (data != null){
                String videoPath = data.getStringExtra("videofile");
                // Falls back to resolving the returned content Uri when no videofile extra is
                // present.
                if (TextUtils.isEmpty(videoPath)){
                    Uri uri = data.getData();
                    videoPath = UriUtils.getPath(PushNewsActivity.this,uri);
                }
                videoUri = videoPath;
                if (TextUtils.isEmpty(videoPath)){
                    showToast("文件获取失败");
                }else {
                    // Only the path suffix is checked, not the file's contents.
                    if (!videoPath.endsWith("mp4")){
                        showToast("仅支持mp4格式的视频文件");
                    }else {
                        type = 2;

                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
                        mmr.setDataSource(videoUri);//用指定视频文件初始化

                        // Duration comes back as a string of milliseconds, or null if unknown.
                        String length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//获取视频时长
                        try {
                            mmr.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "onActivityResult:"+ length);
                        // The 10300 ms limit allows a little over ten seconds: 10250 passes, 10400
                        // is rejected. A null duration is accepted.
                        if (length != null && Integer.parseInt(length)>10300){
                            showToast("视频长度超过10秒，无法上传");
                            player.setVisibility(View.GONE);
                            playLayout.setVisibility(View.GONE);
                            videoUri = null;
                            type = -1;
                            deleteBitmap();
                        }else {
                            if (videoPath != null) {
                                Bitmap bitmap = getVideoThumbnail(videoPath);
                                viedoImg.setImageBitmap(bitmap);
                                // A thumbnail is written to bitmap.png for upload. If no frame can
                                // be taken, any earlier bitmap.png is removed.
                                if (bitmap != null) {
                                    saveBitmap(bitmap);
                                } else {
                                    deleteBitmap();
                                }
                                playLayout.setVisibility(View.VISIBLE);
                                // Attaches a controller and the URI to the inline VideoView, which
                                // stays hidden; videoPlay uses a separate activity instead.
                                initPlayer(Uri.parse(videoUri));
                            }else {
                                showToast("文件获取失败！");
                            }
                        }
                    }
                }
            }else{
                Toast.makeText(PushNewsActivity.this,"视频查找出错",0).show();
            }
        }

    }

    /**
     * Uses the same fixed path at the external storage root as saveBitmap and releaseFile.
     */
    private void deleteBitmap() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"bitmap.png");
        if(file.exists()){
            file.delete();
        }
    }
    /**
     * Overwrites the fixed bitmap.png. The quality of 80 has no effect for PNG, which is lossless.
     */
    private void saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"bitmap.png");
        if(file.exists()){
            file.delete();
        }
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a representative frame from the video, or null if the retriever cannot read the
     * file. The retriever is released either way.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 根据文件路径获取缩略图
            retriever.setDataSource(filePath);
            b = retriever.getFrameAtTime();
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
        return b;
    }

    /**
     * Plays the chosen video in PlayVideoActivity, passing the path as videoUrl, and keeps the
     * inline player hidden.
     */
    @OnClick(R.id.playLayout)
    public void videoPlay(){
        playLayout.setVisibility(View.VISIBLE);
        player.setVisibility(View.GONE);
        Intent intent = new Intent(this,PlayVideoActivity.class);
        intent.putExtra("videoUrl",videoUri);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initPlayer(Uri uri) {
        MediaController controller = new MediaController(this);
        player.setMediaController(controller);
        player.setVideoURI(uri);
        controller.setMediaPlayer(player);
    }

    /**
     * Stops the inline video, detaches its controller and hides it; a null player is skipped.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stopPlayback();
            player.setMediaController(null);
            player.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the chosen class index to the caller in the class extra.
     */
    public void back() {
        Intent intent = new Intent();
        intent.putExtra("class",position);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 选择图片
     */
    public void selectPic() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.origin(picPaths);
        // 多张选择
        selector.multi();
        selector.start(this, PHOTO);
    }


    /**
     * Inserts an empty MediaStore image row and asks the camera to write there. onActivityResult
     * reads it back through photoUri.
     */
    public void startCamera() {
        Intent getPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        getPhoto.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(getPhoto, SELECT_CAMER);
    }

    /**
     * Both names are fixed when the activity is constructed from the current time, so one activity
     * instance reuses the same raw and mp3 pair.
     */
    private String FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +  DateUtil.getCurrentTime() + "record.raw";
    private String MP3_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DateUtil.getCurrentTime() + "record.mp3";
    private Uri photoUri;
    private int SELECT_CAMER = 1121;

    /**
     * At the end of the clip, rewinds it and resets the animation to its first frame.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayAudio(false);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.reset();
        mediaPlayer.release();
        this.mediaPlayer = null;
        isPrepared = false;
        type = -1;
        return false;
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        stopPlayer();
        stopPlayAudio(false);
    }


    /**
     * Each delete button clears its media, hides its section, shows the chooser again and sets
     * type back to -1.
     */
    @OnClick({R.id.tv_delet_key,R.id.imagedel,R.id.videodel})
    public void delClick(View view){
        switch (view.getId()){
            case R.id.tv_delet_key://删除按钮
                // Releases the player and has the recorder clean its files, so a new recording
                // starts from scratch.
                stopPlayAudio(true);
                type_voice_L1.setVisibility(View.GONE);
                chooseTypeLl.setVisibility(View.VISIBLE);
                type = -1;
                break;
            case R.id.imagedel:
                picPaths.clear();
                adapter.notifyDataSetChanged();
                type_pic_ll.setVisibility(View.GONE);
                pic_show_ll.setVisibility(View.GONE);
                chooseTypeLl.setVisibility(View.VISIBLE);
                type = -1;
                break;
            case R.id.videodel:
                type_video_ll.setVisibility(View.GONE);
                playLayout.setVisibility(View.GONE);
                stopPlayer();
                chooseTypeLl.setVisibility(View.VISIBLE);
                type = -1;
                break;
        }

    }


    /**
     * Clears the keep-screen-on flag that a recording may have set, and frees the player,
     * animation and recorder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (drawable != null && drawable.isRunning()){
            drawable.stop();
            drawable = null;
        }
        if (audioRecorder2Mp3Util != null){
            audioRecorder2Mp3Util.close();
            audioRecorder2Mp3Util = null;
        }
    }

    /**
     * recyclerview的数据适配器
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one grid cell without attaching it, since the RecyclerView adds it itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(PushNewsActivity.this).inflate(R.layout.item_news_add_image, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // While fewer than nine images are picked, the extra last cell shows the add icon and
            // opens the presenter's popup when tapped. For example, with 3 images there are 4
            // cells and cell 3 is the add cell.
            if (picPaths.size() < 9) {
                    holder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position < 9) {
                                if (position == getItemCount() - 1) {
                                    mPersenter.showPopwindow(tv_choose);
                                }
                            }
                        }
                    });
                if (position == getItemCount()-1){
                    holder.iv.setImageResource(R.mipmap.ic_add);
                    holder.del.setVisibility(View.GONE);
                }
            }
            // Cells inside picPaths show their image with a delete badge.
            if (picPaths.size() > 0 && position <= picPaths.size() - 1) {
                final String path = picPaths.get(position);

                BitmapFactory.decodeFile(path);
                holder.del.setVisibility(View.VISIBLE);
                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the image at this cell's bound index and redraws the whole grid.
                        picPaths.remove(position);
                        notifyDataSetChanged();
                    }
                });
                // Loads the image with a 0.8 thumbnail pass and shows a placeholder on error.
                Glide.with(PushNewsActivity.this).load(path).thumbnail(0.8f).error(R.mipmap.testphoto).into(holder.iv);

            }
        }
        @Override
        public int getItemCount() {
            // For example, 4 paths give 5 cells including the add cell, and 9 or more give exactly
            // 9 with no add cell.
            return picPaths.size() < 9 ? picPaths.size() + 1 : 9;
        }

        /**
         * Replaces the contents of picPaths without notifying the adapter.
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
                // Sizes each cell as a square of one third of the screen width less 30 px, e.g.
                // (1080 - 30) / 3 = 350. The cast requires the image's parent to be a
                // RelativeLayout.
                int screenWidth = (AppUtil.getScreenWidth(PushNewsActivity.this)-30)/3;
                layoutParams.height = screenWidth;
                layoutParams.width = screenWidth;
                iv.setLayoutParams(layoutParams);
                del = (ImageView) view.findViewById(R.id.iv_item_del);
            }
        }
    }

}
