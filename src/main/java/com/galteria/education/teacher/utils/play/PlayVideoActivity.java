/*
 * Plays a video whose URL comes from the launching intent and, outside the "justPlay" mode, offers
 * a popup to share it to Sina Weibo or WeChat Moments through Umeng. onCreate picks the layout,
 * init collects views and the URL, and initVideo posts a runnable that sets the URI and player
 * listeners. The player callbacks only send numbered messages to the handler, which changes the
 * views and starts, pauses or seeks the video. The flags needResume, isCompletion, isPrepare and
 * isOk, plus the timestamp lasTime, are shared between the callbacks and the handler. On
 * completion the justPlay mode closes the screen; otherwise a replay button appears.
 */
package com.galteria.education.teacher.utils.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.DPUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

public class PlayVideoActivity extends Activity {
    /**
     * Top bar view whose first measured height is used as the height limit when the video is
     * sized.
     */
    private View toprl;
    /**
     * First measured height of toprl; it stays 0 until the first global layout pass.
     */
    private int height;
    /**
     * Message codes handled by the handler; SET_CONTROLLER is sent by the video set-up, and the
     * others are sent by the player listeners.
     */
    private static final int PREPARE_OK = 0;
    private static final int BUFFER_END = 1;
    private static final int BUFFER_START = 2;
    private static final int RENDERING_START = 3;
    private static final int COMPLETITION = 4;
    private static final int SET_CONTROLLER = 5;
    /**
     * Set when buffering pauses the video, so that the end of buffering starts it again.
     */
    private boolean needResume;
    /**
     * True from completion until the replay button is pressed; while it is true, info events are
     * ignored.
     */
    private boolean isCompletion;
    /**
     * Read from the "justPlay" extra; it chooses the layout and whether completion closes the
     * activity.
     */
    private boolean justPlay;
    /**
     * Time of the last BUFFER_END handling; info events arriving within 800 ms of it are dropped.
     * Starting at 0 lets the first events through.
     */
    private long lasTime;
    /**
     * Built while the activity is constructed, so it runs on the main thread. The video set-up
     * and player callbacks post here so that view and player UI changes happen on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PREPARE_OK:
                    tipLayout.setVisibility(View.GONE);
                    mVideoView.start();
                    break;
                case BUFFER_END:
                    // Recording the time here opens the 800 ms window in which onInfo ignores
                    // further events.
                    lasTime = System.currentTimeMillis();
                    tipLayout.setVisibility(View.GONE);
                    btn_paly.setVisibility(View.GONE);
                    toprl.setVisibility(View.VISIBLE);
                    // Resumes only if an earlier BUFFER_START paused playback.
                    if (needResume) {
                        mVideoView.start();
                        mMediaController.updatePausePlay();
                    }
                    break;
                case BUFFER_START:
                    // Shows the buffering tip, pauses the video and refreshes the controller's
                    // pause/play state.
                    tipTv.setText("正在缓冲。。。");
                    tipLayout.setVisibility(View.VISIBLE);
                    mVideoView.pause();
                    mMediaController.updatePausePlay();
                    needResume = true;
                    break;
                case RENDERING_START:
                    tipLayout.setVisibility(View.GONE);
                    // Rendering start restarts playback from position 0.
                    mVideoView.seekTo(0);
                    mVideoView.start();
                    break;
                case COMPLETITION:
                    Log.e("tag","completion "+justPlay);
                    if (justPlay){
                        finish();
                    }else{
                        // Outside justPlay mode the keep-screen-on flag is dropped and the video
                        // is rewound and paused behind a clickable replay button.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        isCompletion = true;
                        btn_paly.setVisibility(View.VISIBLE);
                        btn_paly.setClickable(true);
                        mVideoView.pause();
                        mVideoView.seekTo(0);
                    }

                    break;
                case SET_CONTROLLER:
                    // The controller is created after the video set-up that posts this message.
                    mMediaController = new MediaController(PlayVideoActivity.this);
                    mVideoView.setMediaController(mMediaController);
                // SET_CONTROLLER falls through into default, which only breaks.
                default:
                    break;
            }
            // Returning false lets Handler's own handleMessage run after this callback.
            return false;
        }
    });
    private VideoView mVideoView;
    private TextView tipTv;
    private View tipLayout;
    private MediaController mMediaController;
    private View btn_paly;
    private String videoUrl;
    private View parent;
    /**
     * Ensures that only the first global layout pass records toprl's height.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        justPlay = getIntent().getBooleanExtra("justPlay",false);
        // The justPlay layout shows a title from the "title" extra and has no share button. The
        // other layout wires the share button to open the popup.
        if (justPlay){
            setContentView(R.layout.layout_activity_video_justplay);
            String titile = getIntent().getStringExtra("title");
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(titile);
        }else{
            setContentView(R.layout.layout_activity_video);
            iv_share = (ImageView) findViewById(R.id.iv_share);
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPop();
                }
            });
        }
        // init() must run first: it reads videoUrl, which the video set-up and the UMVideo
        // below both use.
        init();
        initVideo();
        video = new UMVideo(videoUrl);
        video.setTitle("视频分享");
        // Keeps the screen on during playback; the flag is cleared on completion outside justPlay
        // mode and in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Assigned only in the non-justPlay branch of onCreate.
     */
    private ImageView iv_share;

    private void init() {
        tipLayout = findViewById(R.id.tipLayout);
        tipTv = (TextView) findViewById(R.id.tipTv);
        toprl = findViewById(R.id.toprl);

        btn_paly = findViewById(R.id.btn_paly);
        // The replay button stays unclickable until the completion message enables it.
        btn_paly.setClickable(false);
        ViewTreeObserver vto = toprl.getViewTreeObserver();
        // This listener fires on every layout pass and is never removed; the isFirst flag limits
        // it to a single height reading.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirst){
                    height = toprl.getHeight();
                    isFirst = false;
                }

            }
        });
        parent = findViewById(R.id.or_mp4_share);
        // Read from the "videoUrl" extra; both initVideo and the UMVideo built in onCreate depend
        // on it.
        videoUrl = getIntent().getStringExtra("videoUrl");
        btn_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_paly.setVisibility(View.GONE);
                btn_paly.setClickable(false);
                // Clearing isCompletion lets onInfo handle buffering and rendering events again
                // after a replay.
                isCompletion = false;
                mVideoView.start();
            }
        });
    }

    /**
     * 设置视频属性并且播放
     */
    private void initVideo() {
        mVideoView = (VideoView) findViewById(R.id.videoView);

        // The URI and listeners are set on the main thread, through the handler, once onCreate has
        // returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Guards against the case where videoView is not found in the inflated layout.
                if (mVideoView!=null) {
                    mVideoView.setVideoURI(Uri.parse(videoUrl)); //设置视频地址
                    mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Any player error shows a toast and closes the activity.
                            Toast.makeText(PlayVideoActivity.this, "视频地址有误", Toast.LENGTH_SHORT).show();
                            finish();
                            return false;
                        }
                    });
                    MediaPlayer.OnPreparedListener preparelistner = new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            Log.e("tag", "prpared");
                            // isOk makes the sizing below run only on the first prepare; later
                            // prepares go straight to PREPARE_OK.
                            if (isOk) {
                                isOk = false;
                                int videoWidth = mediaPlayer.getVideoWidth();
                                int videoHeight = mediaPlayer.getVideoHeight();
                                int width = AppUtil.getScreenWidth(PlayVideoActivity.this);
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                                // Centres the video inside its RelativeLayout parent, whatever
                                // size it is given.
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                int tmpWidth = width;
                                int tmpHeight = height;
                                // Fits the video inside screen width by toprl height while keeping
                                // its aspect ratio, limited by whichever side overflows more. For
                                // example, a 1920x800 video in a 1080x600 box: 1920/1080 = 1.78 is
                                // greater than 800/600 = 1.33, so the width is 1080 and the height
                                // is (int)(800 * 0.5625) = 450.
                                if (videoWidth * 1.0f / tmpWidth > videoHeight * 1.0f / tmpHeight) {
                                    float roat = tmpWidth * 1.0f / videoWidth;
                                    params.width = tmpWidth;
                                    params.height = (int) (videoHeight * roat);
                                } else {
                                    float roat = tmpHeight * 1.0f / videoHeight;
                                    params.width = (int) (videoWidth * roat);
                                    params.height = tmpHeight;
                                }
                                mVideoView.setLayoutParams(params);
                                //第一次准备好之后
                                isPrepare = true;
                            }

                            // Sent on every prepare; the handler hides the tip and starts
                            // playback.
                            handler.sendEmptyMessage(PREPARE_OK);
                        }

                    };

                    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int infoCode, int i1) {
                            Log.e("tag", "oninfo " + infoCode);
                            // An event is acted on only outside the 800 ms window after
                            // BUFFER_END, once prepared, not completed, and when the controller's
                            // getIsClick returns true. Matching events are then delayed by 800 ms
                            // for rendering start and by 500 ms for buffering start or end.
                            if (System.currentTimeMillis() - lasTime >= 800) {
                                if (isPrepare && !isCompletion && mMediaController.getIsClick()) {
                                    switch (infoCode) {
                                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                            handler.sendEmptyMessageDelayed(RENDERING_START, 800);
                                            break;
                                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                            handler.sendEmptyMessageDelayed(BUFFER_START, 500);
                                            break;
                                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                            handler.sendEmptyMessageDelayed(BUFFER_END, 500);
                                            break;
                                    }
                                }
                            }
                            return false;
                        }
                    };
                    MediaPlayer.OnCompletionListener onCompletioinListener = new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // Completion is handled 800 ms later, through the handler.
                            handler.sendEmptyMessageDelayed(COMPLETITION, 800);

                        }
                    };

                    mVideoView.setOnInfoListener(infoListener);
                    mVideoView.setOnPreparedListener(preparelistner);
                    mVideoView.setOnCompletionListener(onCompletioinListener);
                    // Queued behind this runnable, so the controller is created and attached after
                    // the listeners are in place.
                    handler.sendEmptyMessage(SET_CONTROLLER);
                    // The video view itself is made unfocusable and disabled.
                    mVideoView.setFocusableInTouchMode(false);
                    mVideoView.setFocusable(false);
                    mVideoView.setEnabled(false);
                }
            }
        });
    }

    /**
     * True until the first prepare has sized the video view.
     */
    private boolean isOk = true;
    /**
     * Set on the first prepare; gates the onInfo handling.
     */
    private boolean isPrepare = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback so the player does not outlive the activity; the keep-screen-on flag is
        // also cleared here.
        mVideoView.stopPlayback();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Target of the generated view binder; does the same as the iv_share listener set in onCreate.
     */
    @OnClick(R.id.iv_share)
    public void shareClick(View v) {
        showPop();
    }

    /**
     * 显示popupwindow
     */
    private void showPop() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        // The popup is 300 by 280 dp, converted to pixels for the current screen.
        int width = DPUtil.dip2px(this, 300);
        int height = DPUtil.dip2px(this, 280);
        final PopupWindow popupWindow = new PopupWindow(dialog, width, height);
        // 设置focusable=true能够获取焦点，然后才能触发弹出框的dismiss
        popupWindow.setFocusable(true);
        // 设置背景透明，只有设置了布局的背景图片才能触发事件，否则是不执行的
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Centres the popup horizontally. For example, on a 1080 px display with a 900 px popup,
        // xPos = 540 - 450 = 90.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        Log.e("coder", "xPos:" + xPos);
        // The vertical offset is half the display height minus half of the popup's width.
        int yPos = windowManager.getDefaultDisplay().getHeight() / 2 - popupWindow.getWidth() / 2;
        // The offsets are applied relative to the bottom-left corner of the or_mp4_share anchor
        // view.
        popupWindow.showAsDropDown(parent, xPos, yPos);
        ImageView cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        ImageView sina = (ImageView) dialog.findViewById(R.id.sina_share);
        ImageView weixin = (ImageView) dialog.findViewById(R.id.weixin_share);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button starts its share and then dismisses the popup.
                shareWeiBo();
                popupWindow.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechatMoments();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Built in onCreate from videoUrl with a fixed title; both share methods send this same
     * object.
     */
    UMVideo video;

    /**
     * 微博分享
     */
    private void shareWeiBo() {
        ShareAction action = new ShareAction(this);
        action.withMedia(video);
        // Shares the video to Sina Weibo; the outcome is reported to umShareListener.
        action.setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();

    }

    /**
     * 微信分享（分享朋友圈）
     */
    private void shareWechatMoments() {
        ShareAction action = new ShareAction(this);
        action.withMedia(video);
        // Same as shareWeiBo, but for the WeChat Moments platform.
        action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();

    }

    /**
     * Reports each share outcome with a toast; results for WEIXIN_FAVORITE get a "saved" message
     * instead of the generic success one.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);


            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(PlayVideoActivity.this, " 收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PlayVideoActivity.this, "成功分享", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PlayVideoActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PlayVideoActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so it can handle returns from the share
        // platforms.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e("result","onActivityResult");
    }
}
