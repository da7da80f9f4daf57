/*
 * Lets the user pick one attachment (video, audio or document), preview it, type a title and hand
 * both to the presenter for release. The presenter supplies the course types through
 * setPopupWindow. Picking a type, or tapping an icon, sets `type` (1 video, 2 audio, 3 document)
 * and shows the matching panel. Chosen files return in onActivityResult, which checks the file
 * extension and stores the path. releaseFile turns `type` and the matching path into a one-element
 * file list. Audio preview uses a single MediaPlayer that is released and rebuilt around each
 * play; video preview uses the VideoView behind a thumbnail overlay.
 */
package com.galteria.education.teacher.ui.microcourse.activity;

import android.annotation.TargetApi;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.microcourse.presenter.ReleaseCoursePresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.UriUtils;
import com.pickerview.OptionsPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReleaseCourseActivity extends JcBaseActivity<ReleaseCoursePresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.typell)
    LinearLayout typell;
    @Bind(R.id.videlll)
    LinearLayout videlll;
    @Bind(R.id.voicell)
    LinearLayout voicell;
    @Bind(R.id.documentll)
    LinearLayout documentll;
    @Bind(R.id.viedoImg)
    ImageView viedoImg;
    @Bind(R.id.playLayout)
    RelativeLayout playLayout;
    @Bind(R.id.player)
    VideoView player;
    @Bind(R.id.tv_choose_type)
    TextView tv_type;
    @Bind(R.id.audioImg)
    ImageView iv_audio;
    /**
     * Holds a local file path taken from onActivityResult, not a content URI; releaseFile wraps it
     * in a File.
     */
    private String videoUri;
    /**
     * Starts at 0 and becomes -1 after a delete; both values fall into releaseFile's default
     * branch until a type is chosen.
     */
    private int type = 0;
    private String documentPath = "";
    /**
     * Cleared and refilled on every release attempt, so at most one file is ever sent.
     */
    private List<File> files = new ArrayList<>();
    private String audioPath = "";
    private MediaPlayer mediaPlayer;
    /**
     * Gates startPlayAudio; a tap on the audio area does nothing while this is false.
     */
    private boolean isPrepared;
    private OptionsPopupWindow mPopupWindow;
    private ArrayList<String> optionsItems = new ArrayList<>();
    /**
     * Request codes matched in onActivityResult; AUDIO and DOCUMENT are also passed to the
     * presenter's chooser.
     */
    private final int VIDEO = 1001, DOCUMENT = 1002, AUDIO = 1004;
    /**
     * Taken from iv_audio's background and started or stopped together with audio playback.
     */
    private AnimationDrawable animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_course);
        // Placed after setContentView because init reads iv_audio's background.
        init();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The reply comes back through setPopupWindow, which builds the type picker.
        mPersenter.getCourseType(tv_type);
    }

    private void init() {
        // The cast requires audioImg's background to be an AnimationDrawable; stopping it makes
        // the icon start out still.
        animation = (AnimationDrawable) iv_audio.getBackground();
        animation.stop();
    }

    /**
     * Hides all four panels and then shows the given one, so exactly one panel is visible
     * afterwards.
     */
    private void hintOtherLayout(LinearLayout parent) {
        typell.setVisibility(View.GONE);
        videlll.setVisibility(View.GONE);
        voicell.setVisibility(View.GONE);
        documentll.setVisibility(View.GONE);
        parent.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_choose_type)
    public void typeClick(View v) {
        // mPopupWindow is assigned only in setPopupWindow, once course/catagory has replied; until
        // then a tap asks for the types again.
        if (mPopupWindow == null) {
            mPersenter.getCourseType(tv_type);
            return;
        }
        mPopupWindow.showAtLocation(tv_type, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds a fresh picker on each call and copies data into optionsItems, so onOptionsSelect can
     * map the selected index back to its label.
     */
    public void setPopupWindow(TextView textView, List<String> data) {
        mPopupWindow = new OptionsPopupWindow(this);
        optionsItems.clear();
        optionsItems.addAll(data);
        mPopupWindow.setPicker(optionsItems);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // tv_type becomes clickable again whenever the picker closes, whichever way it was
                // dismissed.
                tv_type.setClickable(true);
            }
        });
        mPopupWindow.setSelectOptions(0);
        mPopupWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The index follows the order of the presenter's list: 0 video, 1 audio, 2
                // document. For example, index 1 sets type 2, shows voicell and opens the audio
                // chooser straight away.
                switch (options1) {
                    case 0:
                        type = 1;
                        hintOtherLayout(videlll);
                        player.setVisibility(View.GONE);
                        mPersenter.showPopwindow(tv_type);
                        break;
                    case 1:
                        type = 2;
                        hintOtherLayout(voicell);
                        mPersenter.showPopChooseStyle(AUDIO);
                        break;
                    case 2:
                        type = 3;
                        hintOtherLayout(documentll);
                        mPersenter.showPopChooseStyle(DOCUMENT);
                        break;
                    default:
                        break;
                }
                // Runs for every index, so an index above 2 changes the label but leaves type and
                // the panels as they were.
                tv_type.setText(optionsItems.get(options1));
            }
        });

    }

    /**
     * The publish button starts a release. The three icons only switch type and panel and, unlike
     * the picker, open no file chooser.
     */
    @OnClick({R.id.tv_publish, R.id.iv_video, R.id.iv_voice, R.id.iv_douc})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                releaseFile();
                break;
            case R.id.iv_video:
                type = 1;
                hintOtherLayout(videlll);
                tv_type.setText("视频");
                player.setVisibility(View.GONE);
                break;
            case R.id.iv_voice:
                type = 2;
                tv_type.setText("音频");
                hintOtherLayout(voicell);
                break;
            case R.id.iv_douc:
                type = 3;
                tv_type.setText("文档");
                hintOtherLayout(documentll);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_delet_video, R.id.tv_del_audio, R.id.tv_del_document})
    public void delClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delet_video:
                // Each branch clears only its own path. A path chosen for another type survives,
                // but it is no longer reachable once type is -1.
                if (videoUri != null) {
                    videoUri = null;
                    player.setVisibility(View.GONE);
                    playLayout.setVisibility(View.GONE);
                    showToast("已删除！");
                }
                break;
            case R.id.tv_del_audio:
                // The player is reset so the deleted audio cannot keep playing, and the play
                // animation is stopped with it.
                if (mediaPlayer != null) {
                    isPrepared = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    animation.stop();
                }
                if (!TextUtils.isEmpty(audioPath)) {
                    // TextUtils.isEmpty treats null as empty, so later checks on audioPath still
                    // work after this.
                    audioPath = null;
                    showToast("已删除");
                }
                break;
            case R.id.tv_del_document:
                if (documentPath != null) {
                    documentPath = null;
                    showToast("已删除");
                }
                break;
            default:
                break;
        }
        // Whichever delete was tapped, the screen returns to the type panel, and type -1 forces a
        // new choice before publishing.
        hintOtherLayout(typell);
        type = -1;
    }

    private void releaseFile() {
        Log.e("tag", "release start");
        files.clear();
        // Each type requires its own path to be non-empty; any other type value shows a toast and
        // stops.
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(videoUri)) {
                    showToast("请先选取视频！");
                    return;
                }
                files.add(new File(videoUri));
                break;
            case 2:
                if (TextUtils.isEmpty(audioPath)) {
                    showToast("请先选取音频！");
                    return;
                }
                files.add(new File(audioPath));
                break;
            case 3:
                if (TextUtils.isEmpty(documentPath)) {
                    showToast("请先选取文件！");
                    return;
                }
                files.add(new File(documentPath));
                break;
            default:
                showToast("请先选择需要上传的附件");
                return;
        }
        // Appending "" turns the Editable into a String. A title of only spaces is rejected, but
        // the untrimmed text is what gets sent.
        if (TextUtils.isEmpty((et_content.getText() + "").trim())) {
            showToast("标题不能为空");
        } else {
            setScreenOn();
            mPersenter.releaseCourse(et_content.getText() + "", files);
        }
    }

    @OnClick({R.id.tv_choose_video, R.id.tv_choose_voice, R.id.tv_choose_document})
    public void chooseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_video:
                mPersenter.showPopwindow(tv_type);
                break;
            case R.id.tv_choose_voice:
                mPersenter.showPopChooseStyle(AUDIO);
                break;
            case R.id.tv_choose_document:
                mPersenter.showPopChooseStyle(DOCUMENT);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_open_document, R.id.palyAudioLayout})
    public void openClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_document:
                if (TextUtils.isEmpty(documentPath)) {
                    showToast("未选择文档");
                    return;
                }
                AppUtil.openFile(ReleaseCourseActivity.this, new File(documentPath));
                break;
            case R.id.palyAudioLayout:
                if (TextUtils.isEmpty(audioPath)) {
                    showToast("没有选择音频");
                } else {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        stopPlayAudio();
                    } else {
                        startPlayAudio();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (any result other than RESULT_OK) is ignored silently.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                showToast("未选取出文件！");
            } else {
                Uri uri = data.getData();
                String localPath = UriUtils.getPath(ReleaseCourseActivity.this, uri);
                if (localPath == null) {
                    showToast("未选取出文件！");
                } else {
                    // Takes the text after the last dot, e.g. "/sdcard/a.b/clip.mp4" gives "mp4".
                    // With no dot, lastIndexOf returns -1 and the whole path is used. The checks
                    // below are case-sensitive, so "MP4" is rejected.
                    String suffix = localPath.substring(localPath.lastIndexOf(".") + 1);
                    switch (requestCode) {
                        case VIDEO:
                            if (suffix.equals("mp4") || suffix.equals("swf")) {
                                showToast("已选取！");
                                videoUri = localPath;
                                initPlayer(videoUri);
                            } else {
                                showToast("格式错误！");
                            }
                            break;
                        case DOCUMENT:
                            // startsWith lets "pptx" and "docx" through as well as "ppt" and
                            // "doc".
                            if (suffix.startsWith("ppt") || suffix.startsWith("doc")) {
                                showToast("已选取！");
                                documentPath = localPath;
                            } else {
                                showToast("格式错误！");
                            }
                            break;
                        case AUDIO:
                            // Cleared before the extension check, so after a rejected audio file a
                            // tap on play does nothing even if an earlier file was loaded.
                            isPrepared = false;
                            if (suffix.equals("mp3") || suffix.equals("3gp")) {
                                showToast("已选取！");
                                audioPath = localPath;
                                initAudio();
                            } else {
                                showToast("格式错误！");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Resolves the picked URI's path through the MediaStore DATA column. On any exception videoUri
     * keeps its old value, and initPlayer still runs with it.
     */
    private void setVideo(Intent data) {
        try {
            Uri originalUri = data.getData();        //获得视频的uri
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);    //获得用户选择的视频的路径
            videoUri = path;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        initPlayer(videoUri);
        player.setVisibility(View.VISIBLE);
    }

    /**
     * Same lookup as setVideo for audio; initAudio runs only when the lookup succeeds.
     */
    private void setAudio(Intent data) {
        try {
            Uri originalUri = data.getData();        //获得音频的uri
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);    //获得用户选择的音频的路径
            audioPath = path;
            initAudio();
            Log.e("audioPath",audioPath);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Start is deferred to onPrepared because the VideoView prepares the source set in initPlayer
     * asynchronously.
     */
    @OnClick(R.id.playLayout)
    public void videoPlay() {
        playLayout.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
    }

    private void stopPlayer(){
        if (player != null){
            player.stopPlayback();
            player.setMediaController(null);
            player.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the first-frame thumbnail with the play overlay and keeps the VideoView hidden until
     * videoPlay. A null thumbnail just leaves the image empty.
     */
    private void initPlayer(String path) {
        Bitmap bitmap = getVideoThumbnail(path);
        viedoImg.setImageBitmap(bitmap);
        playLayout.setVisibility(View.VISIBLE);
        player.setVisibility(View.GONE);
        MediaController controller = new MediaController(this);
        player.setMediaController(controller);
        player.setVideoURI(Uri.parse(path));
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // release may throw IOException on newer platform levels, so both it and runtime
                // errors are caught, and the bitmap is still returned.
                retriever.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayAudio();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.reset();
        mediaPlayer.release();
        this.mediaPlayer = null;
        isPrepared = false;
        animation.stop();
        return true;
    }

    /**
     * Creates the player if needed, then calls reset, setDataSource and prepare in the order
     * MediaPlayer's state rules require. prepare blocks until the file is ready. On IOException
     * the player is released and set to null.
     */
    public void initAudio() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        if (TextUtils.isEmpty(audioPath)) {
            showToast("未选择音频");
        } else {
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPrepared = true;
                    }
                });
            } catch (IOException e) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Requires a non-null mediaPlayer. The player is released here, and initAudio builds a new
     * one for the next play.
     */
    public void stopPlayAudio() {
        mediaPlayer.stop();
        mediaPlayer.release();
        // a released player must not be used again
        mediaPlayer = null;
        isPrepared = false;
        animation.stop();
        // Rebuilds the player for the current audioPath so the next tap can play again.
        initAudio();
    }

    /**
     * isPrepared is true only after the player's OnPreparedListener has fired.
     */
    private void startPlayAudio() {
        if (isPrepared) {
            mediaPlayer.start();
            animation.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and drops the animation when the screen is destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    /**
     * Returns RESULT_OK with an empty intent to the screen that opened this one.
     */
    public void back() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
