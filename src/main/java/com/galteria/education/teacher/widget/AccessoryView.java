/*
 * Edits or shows one voice clip, one video and up to nine pictures, each held as an Accessory.
 * setData loads the server's items; the record button, action sheets and the host's activity
 * results then replace or remove them. New files are tagged ADD so the getters can split out what
 * to upload, while removeOld collects the ids of server items that were dropped or replaced. Every
 * change ends in refreshMusic, refreshVideo or refreshPics, which rebuild texts, buttons and the
 * grid from the fields.
 */
package com.galteria.education.teacher.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.MimeTypeMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.GridAdapter;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.model.Accessory;
import com.galteria.education.teacher.ui.classes.space.DetailPicActivity;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.utils.play.RecoderViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件（一段语音、一段视频、多张图片）的查看和编辑控件。
 * <p>
 * 布局属性：showAdd 可编辑（图片有添加格，可录音、选视频、删除），showVoice、showVodie 显示语音栏、视频栏，
 * showGood 图片下显示点赞数和浏览数。服务器上已有的附件用 {@link #setData} 传入，编辑后：
 * {@link #getVoice()}、{@link #getVideo()}、{@link #getpicsFile()} 给出要上传的新文件路径，
 * {@link #getDeleteId()} 给出被删除或被替换的原附件 id。
 * <p>
 * 拍照、选图、录像、选视频通过宿主 Activity 的 startActivityForResult 完成，
 * 宿主要在 onActivityResult 里调用本控件的 {@link #onActivityResult(int, int, Intent)}；
 * 页面销毁时调用 {@link #stopmusic()}。
 */
public class AccessoryView extends LinearLayout implements GridAdapter.GridEvent {

    /**
     * Distinct request codes let onActivityResult ignore results of the host's own requests.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x3101;
    private static final int REQUEST_PICK_PHOTO = 0x3102;
    private static final int REQUEST_RECORD_VIDEO = 0x3103;
    private static final int REQUEST_PICK_VIDEO = 0x3104;

    /** 最多可添加的图片数 */
    private static final int MAX_PICS = 9;
    /** 录音最短时长（毫秒） */
    private static final long MIN_RECORD_TIME = 1000;

    private TextView musicTv;
    private Button recordBtn;
    private Button playBtn;
    private Button musicDelBtn;
    private ImageView videoIv;
    private TextView videoHintTv;
    private TextView picTitleTv;
    private GridAdapter adapter;

    /**
     * Changed by setAdd; read on each refresh, so a switch takes effect only through refresh.
     */
    private boolean showAdd;
    private boolean showGood;

    /** 语音、视频附件，没有时为 null */
    private Accessory music;
    private Accessory video;
    /** 显示的图片（不含添加格） */
    private ArrayList<Accessory> pics = new ArrayList<Accessory>();
    /** 被删除或被替换的原附件 id */
    private ArrayList<String> deleteIds = new ArrayList<String>();

    /**
     * Non-null exactly while a clip is preparing or playing; the play button uses it to choose
     * between play and stop.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Non-null only between a successful startRecord and the next stopRecord, so a stray finger-up
     * does nothing.
     */
    private MediaRecorder recorder;
    private String recordPath;
    private long recordStartTime;
    /**
     * Length in ms of the newly recorded clip, shown in whole seconds; setData resets it.
     */
    private long musicLength;
    /** 拍照时预先插入 MediaStore 的地址 */
    private Uri photoUri;

    public AccessoryView(Context context) {
        this(context, null);
    }

    public AccessoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccessoryView);
        // Unset attributes default to editable, voice and video shown, and no counts under
        // pictures.
        showAdd = a.getBoolean(R.styleable.AccessoryView_showAdd, true);
        boolean showVideo = a.getBoolean(R.styleable.AccessoryView_showVodie, true);
        boolean showVoice = a.getBoolean(R.styleable.AccessoryView_showVoice, true);
        showGood = a.getBoolean(R.styleable.AccessoryView_showGood, false);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.widget_accessory, this, true);
        musicTv = (TextView) findViewById(R.id.widget_accessory_et_music);
        recordBtn = (Button) findViewById(R.id.record_btn);
        playBtn = (Button) findViewById(R.id.play_music_btn);
        musicDelBtn = (Button) findViewById(R.id.widget_accessory_music_del);
        videoIv = (ImageView) findViewById(R.id.widget_accessory_imv_video);
        videoHintTv = (TextView) findViewById(R.id.widget_accessory_video_hint);
        picTitleTv = (TextView) findViewById(R.id.widget_accessory_gridView_pic_title);
        MyGridView gridView = (MyGridView) findViewById(R.id.widget_accessory_gridView_pic);

        findViewById(R.id.music_lly).setVisibility(showVoice ? VISIBLE : GONE);
        findViewById(R.id.video_lly).setVisibility(showVideo ? VISIBLE : GONE);

        // Starts empty; refresh() at the end of the constructor fills it.
        adapter = new GridAdapter(context, this, new ArrayList<Accessory>(), showAdd, showGood);
        gridView.setAdapter(adapter);
        setListener();
        refresh();
    }

    private void setListener() {
        // Returning true keeps the following UP and CANCEL events coming to this listener.
        recordBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按住期间不让外层的 ScrollView 抢走触摸
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        stopRecord(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture discards the clip; only a normal release keeps it.
                        stopRecord(false);
                        break;
                }
                return true;
            }
        });
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: it stops a playing clip, else plays the current one.
                if (mediaPlayer != null) {
                    stopmusic();
                } else if (music != null) {
                    playMusic(music.getUrl());
                }
            }
        });
        musicDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback first so the deleted clip is not left playing.
                stopmusic();
                removeOld(music);
                music = null;
                refreshMusic();
            }
        });
        videoIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick();
            }
        });
    }

    /**
     * 显示服务器上已有的附件。没有语音或视频时传入的对象没有地址，按没有处理。
     */
    public void setData(Accessory music, Accessory video, ArrayList<Accessory> pics, boolean showGood) {
        stopmusic();
        this.music = hasFile(music) ? music : null;
        this.video = hasFile(video) ? video : null;
        // A new list is filled, so the caller's list is never changed and items without a file are
        // left out.
        this.pics = new ArrayList<Accessory>();
        if (pics != null) {
            for (Accessory pic : pics) {
                if (hasFile(pic)) {
                    this.pics.add(pic);
                }
            }
        }
        this.showGood = showGood;
        // Loaded data becomes the baseline, so earlier deletions are forgotten.
        deleteIds.clear();
        musicLength = 0;
        refresh();
    }

    /**
     * 切换查看/编辑状态
     *
     * @param showAdd  可编辑
     * @param showGood 图片下显示点赞数和浏览数
     */
    public void setAdd(boolean showAdd, boolean showGood) {
        this.showAdd = showAdd;
        this.showGood = showGood;
        refresh();
    }

    /** 被删除或被替换的原附件 id */
    public List<String> getDeleteId() {
        // Returns the live list, which later edits keep changing.
        return deleteIds;
    }

    /** 新录的语音文件路径（0 或 1 个） */
    public List<String> getVoice() {
        // A voice loaded from the server is neither ADD nor MODIFY, so an unchanged voice gives an
        // empty list.
        return newFilePaths(music);
    }

    /** 新选的视频文件路径（0 或 1 个） */
    public List<String> getVideo() {
        return newFilePaths(video);
    }

    /** 新添加的图片文件路径 */
    public List<String> getpicsFile() {
        List<String> paths = new ArrayList<String>();
        for (Accessory pic : pics) {
            if (isNewFile(pic)) {
                paths.add(pic.getUrl());
            }
        }
        return paths;
    }

    private List<String> newFilePaths(Accessory accessory) {
        List<String> paths = new ArrayList<String>();
        if (accessory != null && isNewFile(accessory)) {
            paths.add(accessory.getUrl());
        }
        return paths;
    }

    private static boolean isNewFile(Accessory accessory) {
        return accessory.getoType() == Accessory.OperationType.ADD
                || accessory.getoType() == Accessory.OperationType.MODIFY;
    }

    /**
     * Items marked DELETE count as absent, like those without a url.
     */
    private static boolean hasFile(Accessory accessory) {
        return accessory != null && !TextUtils.isEmpty(accessory.getUrl())
                && accessory.getoType() != Accessory.OperationType.DELETE;
    }

    /** 原有附件被删除或替换时记下它的 id，新加的文件直接丢掉 */
    private void removeOld(Accessory accessory) {
        if (accessory != null && !accessory.isNewFile() && !TextUtils.isEmpty(accessory.getId())
                && !deleteIds.contains(accessory.getId())) {
            // The contains check keeps an id from being listed twice.
            deleteIds.add(accessory.getId());
        }
    }

    private static Accessory newAccessory(Accessory.Type type, String path) {
        // Tagged ADD with the local path as its url, so the getters return the path.
        return new Accessory(type, Accessory.OperationType.ADD, true, null, path, 0, 0, false);
    }

    private void refresh() {
        refreshMusic();
        refreshVideo();
        refreshPics();
    }

    private void refreshMusic() {
        if (music == null) {
            musicTv.setText("暂无语音");
        } else if (isNewFile(music)) {
            // Integer division drops the fraction: 3400 ms shows as 3 seconds.
            musicTv.setText("新录语音 " + musicLength / 1000 + "秒");
        } else {
            musicTv.setText("语音附件");
        }
        recordBtn.setVisibility(showAdd ? VISIBLE : GONE);
        playBtn.setVisibility(music != null ? VISIBLE : GONE);
        playBtn.setText(mediaPlayer != null ? "停止" : "播放");
        musicDelBtn.setVisibility(showAdd && music != null ? VISIBLE : GONE);
    }

    private void refreshVideo() {
        // Cleared first; only new local videos get a thumbnail, server videos show none.
        videoIv.setImageBitmap(null);
        if (video == null) {
            videoHintTv.setText(showAdd ? "点击添加视频" : "暂无视频");
            return;
        }
        if (isNewFile(video)) {
            // Decodes a frame from the local file; null if it cannot, which leaves the image
            // blank.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getUrl(),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            videoIv.setImageBitmap(thumb);
        }
        videoHintTv.setText(showAdd ? "点击播放或修改视频" : "点击播放视频");
    }

    private void refreshPics() {
        ArrayList<Accessory> data = new ArrayList<Accessory>();
        if (showAdd) {
            // GridAdapter 在可添加时把第 0 格画成添加按钮
            data.add(new Accessory());
        }
        data.addAll(pics);
        // The empty label shows only in view mode; in edit mode the add cell stands in.
        picTitleTv.setText(pics.isEmpty() && !showAdd ? "图片：无" : "图片：");
        adapter.setAdd(showAdd);
        adapter.setData(data, showGood);
    }

    // ---------------- 图片 ----------------

    @Override
    public void add() {
        // Counts pictures only, not the add cell.
        if (pics.size() >= MAX_PICS) {
            toast("最多添加" + MAX_PICS + "张图片");
            return;
        }
        showActionSheet(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                if (index == 0) {
                    takePhoto();
                } else {
                    pickFile("image/*", REQUEST_PICK_PHOTO);
                }
            }
        }, "拍照", "从相册中选取");
    }

    @Override
    public void modify(int position) {
        // 可添加时第 0 格是添加按钮，图片从第 1 格开始
        final int index = showAdd ? position - 1 : position;
        if (index < 0 || index >= pics.size()) {
            return;
        }
        if (!showAdd) {
            showPicture(index);
            return;
        }
        showActionSheet(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int which) {
                if (which == 0) {
                    showPicture(index);
                } else {
                    // remove returns the dropped item, so a server picture's id is recorded.
                    removeOld(pics.remove(index));
                    refreshPics();
                }
            }
        }, "查看图片", "删除图片");
    }

    /** 大图浏览：原有图片用网络地址，新加的用本地路径 */
    private void showPicture(int index) {
        ArrayList<String> urls = new ArrayList<String>();
        for (Accessory pic : pics) {
            urls.add(pic.getUrl());
        }
        Intent intent = new Intent(getContext(), DetailPicActivity.class);
        // The list mixes server urls and local paths in grid order, so index matches.
        intent.putStringArrayListExtra("picUrl", urls);
        intent.putExtra("index", index);
        getContext().startActivity(intent);
    }

    private void takePhoto() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Inserting an empty row gives the camera a place to write; the insert returns null when
        // there is no external storage.
        photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new ContentValues());
        if (photoUri == null) {
            toast("内存卡不存在");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickFile(String mimeType, int requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------------- 视频 ----------------

    private void onVideoClick() {
        // In view mode a tap can only play, and only if there is a video.
        if (!showAdd) {
            if (video != null) {
                playVideo();
            }
            return;
        }
        final boolean hasVideo = video != null;
        String[] titles = hasVideo
                ? new String[]{"播放视频", "录制视频", "选择视频", "删除视频"}
                : new String[]{"录制视频", "选择视频"};
        showActionSheet(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // 没有视频时少了第一个“播放视频”
                int action = hasVideo ? index : index + 1;
                switch (action) {
                    case 0:
                        playVideo();
                        break;
                    case 1:
                        recordVideo();
                        break;
                    case 2:
                        pickFile("video/*", REQUEST_PICK_VIDEO);
                        break;
                    case 3:
                        removeOld(video);
                        video = null;
                        refreshVideo();
                        break;
                }
            }
        }, titles);
    }

    private void playVideo() {
        stopmusic();
        Intent intent = new Intent(getContext(), PlayVideoActivity.class);
        // Callers reach here only when video is non-null.
        intent.putExtra("videoUrl", video.getUrl());
        intent.putExtra("justPlay", true);
        intent.putExtra("title", "视频");
        getContext().startActivity(intent);
    }

    private void recordVideo() {
        Activity activity = getActivity();
        if (activity != null) {
            stopmusic();
            // The recorded file comes back through onActivityResult in the "videofile" extra.
            activity.startActivityForResult(new Intent(activity, RecoderViewActivity.class),
                    REQUEST_RECORD_VIDEO);
        }
    }

    private void setVideoFile(String path) {
        // The replaced server video's id is recorded before the new one takes its place.
        removeOld(video);
        video = newAccessory(Accessory.Type.VIDEO, path);
        refreshVideo();
    }

    // ---------------- 语音 ----------------

    private void startRecord() {
        stopmusic();
        File dir = new File(Constant.SD_CACHE, "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A timestamp name keeps earlier clips from being overwritten.
        recordPath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // The failed recorder is freed and nulled so the finger-up stopRecord returns at once.
            recorder.release();
            recorder = null;
            toast("录音失败，请检查录音权限");
            return;
        }
        // elapsedRealtime is used so a clock change does not alter the measured length.
        recordStartTime = SystemClock.elapsedRealtime();
        recordBtn.setText("松开结束");
    }

    /**
     * @param keep 手指正常松开时保留录音，太短或被取消时丢掉
     */
    private void stopRecord(boolean keep) {
        if (recorder == null) {
            return;
        }
        // Measured before stop, so the time stop takes is not counted.
        long length = SystemClock.elapsedRealtime() - recordStartTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有数据，stop 会抛异常
            keep = false;
        }
        recorder.release();
        recorder = null;
        recordBtn.setText("按住录音");

        // Holding 800 ms deletes the file and shows "too short"; holding 1500 ms keeps it, shown
        // as 1 second.
        if (keep && length >= MIN_RECORD_TIME) {
            removeOld(music);
            music = newAccessory(Accessory.Type.MUSIC, recordPath);
            musicLength = length;
            refreshMusic();
        } else {
            // A cancel (keep false) deletes silently; only a too-short release shows a message.
            new File(recordPath).delete();
            if (keep) {
                toast("录音时间太短");
            }
        }
    }

    private void playMusic(String url) {
        // prepareAsync is used below, so playback starts in onPrepared rather than here.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopmusic();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopmusic();
                toast("语音播放失败");
                // Returning true marks the error handled, so the completion listener is not called
                // as well.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopmusic();
            toast("语音播放失败");
            return;
        }
        // Redraws so the play button reads stop while preparing.
        refreshMusic();
    }

    /** 停止语音播放 */
    public void stopmusic() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还没准备好时 stop 会抛异常，直接释放即可
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Redraws even when nothing was playing, so the button text is always current.
        refreshMusic();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recording under way when the view leaves the window is discarded.
        stopRecord(false);
        stopmusic();
        super.onDetachedFromWindow();
    }

    // ---------------- 选择结果 ----------------

    /**
     * 宿主 Activity 把 onActivityResult 转到这里，处理拍照、选图、录像、选视频的结果。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                path = getPath(photoUri);
                break;
            case REQUEST_PICK_PHOTO:
            case REQUEST_PICK_VIDEO:
                if (data != null) {
                    path = getPath(data.getData());
                }
                break;
            case REQUEST_RECORD_VIDEO:
                if (data != null) {
                    path = data.getStringExtra("videofile");
                }
                break;
            default:
                // Codes of other requests are left to the host.
                return;
        }
        if (TextUtils.isEmpty(path)) {
            toast("获取文件失败");
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_PHOTO) {
            pics.add(newAccessory(Accessory.Type.PICTURE, path));
            refreshPics();
        } else {
            // Both video requests replace the current video.
            setVideoFile(path);
        }
    }

    /** content:// 地址查 MediaStore 的 DATA 列得到文件路径 */
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            // No cursor means the provider cannot be queried, so the content is copied instead.
            return copyToCache(uri);
        }
        String path = null;
        try {
            if (cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) {
                    path = cursor.getString(column);
                }
            }
        } finally {
            cursor.close();
        }
        // Providers without a DATA path fall back to a copy.
        return path != null ? path : copyToCache(uri);
    }

    /** 没有文件路径的地址，把内容复制到缓存目录 */
    private String copyToCache(Uri uri) {
        File dir = new File(Constant.SD_CACHE, "pick");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                getContext().getContentResolver().getType(uri));
        // The extension comes from the provider's MIME type; without one the file has no
        // extension.
        File file = new File(dir, System.currentTimeMillis() + (ext != null ? "." + ext : ""));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    // ---------------- 工具 ----------------

    private void showActionSheet(ActionSheet.ActionSheetListener listener, String... titles) {
        Activity activity = getActivity();
        // ActionSheet needs a support FragmentManager; in other hosts no sheet appears and the tap
        // does nothing.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ActionSheet.createBuilder(activity, ((FragmentActivity) activity).getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true)
                .setListener(listener).show();
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity appears; null if there is none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
