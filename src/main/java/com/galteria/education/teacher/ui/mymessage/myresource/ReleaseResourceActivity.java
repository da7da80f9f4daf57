/*
 * Lets a teacher pick one attachment, either a video, an audio clip, a PPT or a Word file, add a
 * text description, and hand both to the presenter for upload. Tapping a type icon hides the type
 * row, shows that type's panel and sets type. The choose buttons ask the presenter for a pick
 * popup, which calls back into turn2LocalChoose or turn2DownloadChoose. onActivityResult checks
 * the picked path's extension before storing it in videoUri, audioUri or documentPath. releaseFile
 * reads type and the matching path. The delete buttons clear the path, reset type to -1 and show
 * the type row again.
 */
package com.galteria.education.teacher.ui.mymessage.myresource;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.afilechooser.FileChooserActivity3;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.ui.PlayAudioActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.presenter.ReleaseResourcePresenter;
import com.galteria.education.teacher.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleaseResourceActivity extends JcBaseActivity<ReleaseResourcePresenter> {

    /**
     * These view fields are filled by the view binder's bind before any click handler can run, and
     * set back to null by its unbind.
     */
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.typell)
    LinearLayout  typell;
    @Bind(R.id.videlll)
    LinearLayout  videlll;
    @Bind(R.id.voicell)
    LinearLayout  voicell;
    @Bind(R.id.pptll)
    LinearLayout  pptll;
    @Bind(R.id.wordll)
    LinearLayout  wordll;
    @Bind(R.id.viedoImg)
    ImageView     viedoImg;
    @Bind(R.id.playLayout)
    View          playLayout;
    @Bind(R.id.player)
    VideoView     player;
    @Bind(R.id.tv_choose_voice)
    TextView      tv_choose_voice;


    /**
     * Absolute file paths resolved by UriUtils in onActivityResult, not URI strings. PPT and Word
     * share documentPath, so the latest valid document pick replaces any earlier one.
     */
    private String videoUri;
    private String audioUri;
    private String documentPath;
    /**
     * Selected attachment kind: -1 means none, 1 video, 2 audio, 3 document. It is passed
     * unchanged to the presenter on publish.
     */
    private int type = -1;
    /**
     * Reused on every publish; releaseFile clears it first, so it holds at most one file per call.
     */
    private List<File> files = new ArrayList<>();
    /**
     * These four codes are used as the presenter's popup argument, as activity request codes, and
     * as the "type" extra for the download list. They must stay distinct because onActivityResult
     * routes on them.
     */
    private final int VIDEO = 1001;
    private final int AUDIO = 1004;
    private final int PPT   = 1005;
    private final int WORD  = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_resource);
    }

    @OnClick({R.id.tv_publish, R.id.iv_video, R.id.iv_voice, R.id.iv_ppt, R.id.iv_word})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                releaseFile();//上传资源
                break;
            case R.id.iv_video:
                typell.setVisibility(View.GONE);
                type = 1;
                videlll.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_voice:
                typell.setVisibility(View.GONE);
                type = 2;
                voicell.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_ppt:
                typell.setVisibility(View.GONE);
                type = 3;
                pptll.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_word:
                typell.setVisibility(View.GONE);
                type = 3;
                wordll.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void releaseFile() {
        // Without this clear, a retry after a failed upload would send the previous file together
        // with the new one.
        files.clear();
        if (type == 1) {//上传视频
            if (videoUri == null) {
                mPersenter.showShortToast("请先选取视频！");
            } else {
                files.add(new File(videoUri));
                // Appending an empty string turns the Editable into a String; an empty description
                // becomes "".
                mPersenter.releaseResource(et_content.getText()+"" ,type,files,videoUri);
            }
        } else if (type == 2) {//上传音频
            if (audioUri == null) {
                mPersenter.showShortToast("请先选取音频！");
            } else {
                files.add(new File(audioUri));
                mPersenter.releaseResource(et_content.getText()+"" ,type,files,audioUri);
            }
        } else if (type == 3) {//上传文档
            // Unlike the video and audio branches, this check also rejects an empty path, not just
            // null.
            if (TextUtils.isEmpty(documentPath)) {
                mPersenter.showShortToast("请先选取文件！");
            } else {
                files.add(new File(documentPath));
                mPersenter.releaseResource(et_content.getText()+"" ,type,files,documentPath);
            }
        } else {
            // Reached while type is still -1, that is, before any icon was tapped or right after a
            // delete reset it.
            showToast("请先选择需要上传的附件");
        }
    }

    @OnClick({R.id.tv_choose_video,R.id.tv_choose_ppt,R.id.tv_choose_word,R.id.tv_delet_video
            ,R.id.tv_play_voice,R.id.tv_choose_voice,R.id.tv_del_audio
            ,R.id.tv_open_ppt,R.id.tv_del_ppt
            ,R.id.tv_open_word,R.id.tv_del_word})
    public void chooseClick(View view){
        // Delete cases reset type and the panels even when nothing was picked, so deleting always
        // returns to the type chooser. Clearing videoUri also hides the player and its overlay, so
        // a stale preview is not left on screen.
        switch (view.getId()) {
            case R.id.tv_choose_video://选择视频
                mPersenter.showPopChooseStyle(VIDEO);
                break;
            case R.id.tv_delet_video://删除视频
                if(videoUri!=null){
                    videoUri =null;
                    player.setVisibility(View.GONE);
                    playLayout.setVisibility(View.GONE);
                    mPersenter.showShortToast("已删除！");
                }
                typell.setVisibility(View.VISIBLE);
                type = -1;
                videlll.setVisibility(View.GONE);
                break;
            case R.id.tv_play_voice://播放已选音频
                // The audio path is handed to PlayAudioActivity as the "playPath" extra; nothing
                // plays here.
                if(audioUri!=null){
                    Intent intent = new Intent(this, PlayAudioActivity.class);
                    intent.putExtra("playPath",audioUri);
                    startActivity(intent);
                }else {
                    mPersenter.showShortToast("请先选取音频！");
                }
                break;
            case R.id.tv_choose_voice://选择音频
                mPersenter.showPopChooseStyle(AUDIO);
                break;
            case R.id.tv_del_audio://删除音频
                if(audioUri!=null){
                    audioUri =null;
                    mPersenter.showShortToast("已删除");
                }
                typell.setVisibility(View.VISIBLE);
                type = -1;
                voicell.setVisibility(View.GONE);
                break;
            case R.id.tv_open_ppt://打开ppt
                // Only null is checked here, so any document picked through either panel is opened
                // with the PPT MIME type.
                if(documentPath==null){
                    mPersenter.showShortToast("请先选取PPT！");
                }else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        // Needed because the activity is started from the application context,
                        // which is not an activity. Errors such as having no app that can view the
                        // file are printed and shown to the user as a toast.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(new File(documentPath));
                        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                        // Any exception from building the Uri or starting the viewer, such as no
                        // activity able to handle it, ends in the catch below.
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPersenter.showShortToast("无法打开文件！");
                    }
                }
                break;
            case R.id.tv_choose_ppt://选择ppt
                mPersenter.showPopChooseStyle(PPT);
                break;
            case R.id.tv_del_ppt://删除ppt
                if(documentPath!=null){
                    documentPath =null;
                    mPersenter.showShortToast("已删除");
                }
                typell.setVisibility(View.VISIBLE);
                type = -1;
                pptll.setVisibility(View.GONE);
                break;
            case R.id.tv_open_word://打开Word
                // Same steps as opening a PPT, but with the Word MIME type; it reads the shared
                // documentPath too.
                if(documentPath==null){
                    mPersenter.showShortToast("请先选取WORD！");
                }else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(new File(documentPath));
                        intent.setDataAndType(uri, "application/msword");
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mPersenter.showShortToast("无法打开文件！");
                    }
                }

                break;
            case R.id.tv_choose_word://选择word
                mPersenter.showPopChooseStyle(WORD);
                break;
            case R.id.tv_del_word://删除Word
                if(documentPath!=null){
                    documentPath =null;
                    mPersenter.showShortToast("已删除");
                }
                typell.setVisibility(View.VISIBLE);
                type = -1;
                wordll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 去本地选取
     */
    public void turn2LocalChoose(int requestCode){
        if(requestCode==VIDEO) {//去本地选视频
            Intent intentdd = new Intent();
            intentdd.setType("video/mp4");
            intentdd.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intentdd, VIDEO);
        }else if(requestCode==AUDIO){//去本地选音频
            Intent intentdd = new Intent(this, FileChooserActivity3.class);
            intentdd.putExtra("fileType",1);
            startActivityForResult(intentdd, AUDIO);
        }else if(requestCode==WORD){//去本地选word
            Intent intentdd = new Intent(this, FileChooserActivity3.class);
            intentdd.putExtra("fileType",6);
            startActivityForResult(intentdd, WORD);
        }else if(requestCode==PPT){//去本地选PPT
            Intent intentdd = new Intent(this, FileChooserActivity3.class);
            intentdd.putExtra("fileType", 7);
            startActivityForResult(intentdd, PPT);
        }
    }

    /**
     * 去我的下载选取
     */
    public void turn2DownloadChoose(int requestCode){
        // The request code doubles as the list's "type" extra and the result code, so a file
        // picked from downloads goes through the same extension checks in onActivityResult as a
        // local pick.
        Intent intent = new Intent(this, MyDownloadListActivity.class);
        intent.putExtra("type", requestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            if(data==null){
                mPersenter.showShortToast("未选取出文件！");
                return;
            }
            Uri uri = data.getData();
            String path = UriUtils.getPath(this, uri);
            if(path==null){
                mPersenter.showShortToast("未选取出文件！");
                return;
            }
            if(requestCode == VIDEO){
                // The extension is everything after the last dot: "/sdcard/a.mp4" gives "mp4". A
                // path with no dot gives index -1 + 1 = 0, so s is the whole path and fails the
                // check.
                String s = path.substring(path.lastIndexOf(".")+1);
                if(s.equals("mp4")||s.equals("swf")){
                    mPersenter.showShortToast("已选取！");
                    // initPlayer receives both values: the original content Uri for playback, and
                    // the resolved path for the thumbnail.
                    videoUri = path;
                    initPlayer(uri,path);
                }else {
                    mPersenter.showShortToast("格式错误！");
                    return;
                }
            }
            if(requestCode == PPT){
                String s = path.substring(path.lastIndexOf(".")+1);
                // startsWith accepts "ppt" and "pptx", and the Word check below accepts "doc" and
                // "docx". For example, "/x/b.pptx" gives "pptx" and passes.
                if(s.startsWith("ppt")){
                    mPersenter.showShortToast("已选取！");
                    documentPath = path;
                }else {
                    mPersenter.showShortToast("格式错误！");
                    return;
                }
            }
            if(requestCode == WORD){
                String s = path.substring(path.lastIndexOf(".") + 1);
                if(s.startsWith("doc")){
                    mPersenter.showShortToast("已选取！");
                    documentPath = path;
                }else {
                    mPersenter.showShortToast("格式错误！");
                    return;
                }
            }
            // The four request codes differ, so at most one of these independent blocks runs for a
            // given result.
            if(requestCode == AUDIO){
                String s = path.substring(path.lastIndexOf(".") + 1);
                if(s.equals("mp3")||s.equals("3gp")){
                    mPersenter.showShortToast("已选取！");
                    audioUri = path;
                }else {
                    mPersenter.showShortToast("格式错误！");
                    return;
                }
            }
        }
    }

    @OnClick(R.id.playLayout)
    public void videoPlay() {
        // This only swaps the thumbnail overlay for the VideoView and installs a listener.
        // Playback starts in onPrepared once the VideoView has prepared the URI set by initPlayer.
        playLayout.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player.start();
            }
        });
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initPlayer(final Uri filePath, String path) {
        Bitmap bitmap = getVideoThumbnail(path);
        //设置页面view
        viedoImg.setImageBitmap(bitmap);
        playLayout.setVisibility(View.VISIBLE);
        //控制条
        MediaController mediaController = new MediaController(this);
        player.setMediaController(mediaController);
        player.setVideoURI(filePath);
        mediaController.setMediaPlayer(player);
    }

    /**
     * 获取视频缩略图
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public Bitmap getVideoThumbnail(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // Release sits in finally, so the retriever is freed on both success and failure, and
            // an error while releasing it is only printed.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();//Failed to release Media on Error
            }
        }
        return bitmap;
    }

    /**
     * 返回
     */
    public void back() {
        // Reports RESULT_OK to whichever activity started this one for a result, then closes the
        // screen.
        setResult(RESULT_OK);
        finish();
    }
}
