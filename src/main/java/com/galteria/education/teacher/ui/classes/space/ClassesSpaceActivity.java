/*
 * Shows a class space feed: a horizontal row of the teacher's classes, taken from ShareData, picks
 * which class the presenter is asked for, and an XListView lists that class's posts with pictures,
 * a voice clip or a video. Refresh sets page back to 1 and load more raises it, each request
 * naming the class at position with pageSize 10, and stopRefresh and setPullLoadFooter read page
 * back to settle the footer. Voice clips share one MediaPlayer that MediaplayerRunnable prepares
 * on a worker thread through initVoice, with prePos, isPrepared and the two AnimationDrawable
 * fields tracking which row is loaded and animating. onStop pauses and rewinds the player, and
 * onDestroy releases it.
 */
package com.galteria.education.teacher.ui.classes.space;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ClassesSpaceAttach;
import com.galteria.education.teacher.bean.ClassesSpcItem;
import com.galteria.education.teacher.ui.classes.space.presenter.ClassesSpacePresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.ImageGridView;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClassesSpaceActivity extends JcBaseActivity<ClassesSpacePresenter> implements XListView.IXListViewListener {


    /**
     * Set by the view binder from R.id.list; bindAdapter and setListener use it from onCreate, so
     * it must already be bound by then.
     */
    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    private ListAdapter mAdapter;
    /**
     * Local copy of the teacher's classes; position and the "class" result extra are indexes into
     * it.
     */
    private List<Classes> mClassesList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index of the selected class, starting at 0 to match the first request that ensureStudent
     * makes.
     */
    private int position = 0;
    /**
     * One-based page number; setPullLoadFooter multiplies it by pageSize, so page 2 with pageSize
     * 10 expects at least 20 loaded items.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Background animation of the row most recently picked for loading; playingAnimation is the
     * one started and stopped during playback, and both are touched from the UI thread and the
     * worker thread.
     */
    private AnimationDrawable newAnimation;
    private AnimationDrawable playingAnimation;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_space);
        // Starts with an empty list so the list view has an adapter before any data arrives;
        // updateAdapter later replaces its contents.
        bindAdapter(new ArrayList<ClassesSpcItem>());
        // Lets the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer = new MediaPlayer();
        setListener();
        page = 1;
        // ensureStudent fires the first request for page 1 of the first class.
        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    @Override
    protected void onStop() {
        // onError and the IOException path in initVoice put a new player in place of the one
        // they release. The catches cover calls that the player's current state does not allow.
        try {
            super.onStop();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
            if (newAnimation != null) {
                newAnimation.stop();
                playingAnimation.selectDrawable(0);
            }
            // Stops the player whether or not it was playing; with prePos at -1, which matches no
            // row, the next voice tap goes through a fresh load in initVoice.
            mediaPlayer.stop();
            mAdapter.isPrepared = false;
            mAdapter.prePos = -1;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the classes and, if there are any, asks for the first page of the first class and
     * builds the class row; a null or empty list only shows a toast, leaving the feed empty and
     * itemRv without an adapter.
     */
    private void ensureStudent(List<Classes> list) {
        mClassesList.clear();
        if (list != null && list.size() > 0) {
            mClassesList.addAll(list);
            mPersenter.getClassedSpace(mClassesList.get(0).classesId, page, pageSize, true);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(layoutManager);
        // Fifteen dp converted to pixels for the current screen density; only ensureStudent calls
        // this method, so the item decoration is added once.
        int space = (int) AppUtil.dip2px(this, 15);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(space, 0, space, 0));
        mClssesListAdapter = new ClssesListAdapter(this, data, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }


    /**
     * Reacts only to a change of class: indexOf finds the tapped class in mClassesList, and
     * tapping the class already selected sends nothing. For example, with position 0, a tap on the
     * third class sets position to 2, resets page to 1 and asks for that class's first page.
     */
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {

        @Override
        public void onClick(Classes obj, View view) {
            if (position != mClassesList.indexOf(obj)) {
                position = mClassesList.indexOf(obj);
                Log.e("position:", position + "");
                page = 1;
                mPersenter.getClassedSpace(mClassesList.get(position).classesId, page, pageSize, true);
            }
        }
    };

    private void setListener() {
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    public void bindAdapter(ArrayList<ClassesSpcItem> data) {
        mAdapter = new ListAdapter(data);
        listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        // Compares the loaded item count with a full run of pages: at page 2 with pageSize 10, 15
        // items means the last page came back short, so load more is turned off; 0 items uses
        // setPullLoadEnableOld instead, and 20 or more keeps it on.
        if (mPersenter.data.size() < page * pageSize) {
            if (mPersenter.data.size() < 1) {
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    /**
     * addData replaces the adapter's list instead of appending, so data must be the whole feed to
     * show, not only the newest page.
     */
    public void updateAdapter(ArrayList<ClassesSpcItem> data) {
        mAdapter.addData(data);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one clickPush starts with; the returned "class" index, 0 if
        // absent, must be a valid index into mClassesList, and it selects that class, reloads its
        // first page and moves the highlight in the class row.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (null != data) {
                int pos = data.getIntExtra("class", 0);
                position = pos;
                page = 1;
                mPersenter.getClassedSpace(mClassesList.get(pos).classesId, page, pageSize, true);
                mClssesListAdapter.setCurpos(pos);
            }

        }
    }

    @OnClick(R.id.tv_push_information)
    public void clickPush() {
        Intent intent = new Intent(this, PushNewsActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // With no classes there is nothing to ask for, so the refresh ends at once and reports
        // success.
        if (mClassesList.size() > 0) {
            mPersenter.getClassedSpace(mClassesList.get(position).classesId, page, pageSize, true);
        } else {
            stopRefresh(true);
        }

    }

    @Override
    public void onLoadMore() {
        if (mClassesList.size() > 0) {
            // page goes up before the request is sent; if the load fails, stopRefresh(false)
            // lowers it again, so a failed page 3 leaves page at 2.
            page++;
            mPersenter.getClassedSpace(mClassesList.get(position).classesId, page, pageSize, false);
        } else {
            stopLoad();
        }
    }

    public void noMoreData() {
        showToast("没有更多数据");
        listView.setPullLoadEnable(false);
    }

    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean success) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!success && page > 1) {
            page--;
        }
        listView.stopRefresh(success);
    }

    /**
     * Feed adapter that also runs voice playback: prePos is the row whose clip the shared player
     * holds, clickPos the last voice row tapped, isPrepared whether that clip is ready, lastClick
     * the time of the last accepted tap, and runnable the newest loader.
     */
    protected class ListAdapter extends BaseAdapter {
        private List<ClassesSpcItem> newsList;
        private MediaplayerRunnable runnable;
        private int prePos = -1, clickPos = -1;
        private boolean isPrepared;
        private long lastClick;

        public ListAdapter(List<ClassesSpcItem> list) {
            newsList = list;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no view to reuse; the holder is stored under the
            // R.string.app_name key and read back the same way for recycled rows.
            if (view == null) {
                view = LayoutInflater.from(ClassesSpaceActivity.this).inflate(R.layout.list_school_news_item, null);
                viewHolder = new ViewHolder();
                viewHolder.time = (TextView) view.findViewById(R.id.tv_school_news_time);
                viewHolder.title = (TextView) view.findViewById(R.id.tv_school_news_title);
                viewHolder.author = (TextView) view.findViewById(R.id.tv_school_news_user);
                viewHolder.userPhoto = (ImageView) view.findViewById(R.id.iv_meal_time);
                viewHolder.voiceLl = (LinearLayout) view.findViewById(R.id.voiceLl);
                viewHolder.progress = view.findViewById(R.id.progressBar);
                viewHolder.iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.imageRv = (ImageGridView) view.findViewById(R.id.imageRv);
                viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
                viewHolder.btn_paly = (ImageView) view.findViewById(R.id.btn_paly);
                view.setTag(R.string.app_name, viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag(R.string.app_name);
            }
            ClassesSpcItem item = newsList.get(position);
            // setAttach runs for every row, recycled or not, so it resets the attachment areas
            // left over from the row's previous item.
            setAttach(item.attachList, viewHolder, position);
            Glide.with(ClassesSpaceActivity.this).load(item.photo).thumbnail(0.5f)
                    .error(getResources().getDrawable(R.mipmap.testphoto)).into(viewHolder.userPhoto);
            viewHolder.author.setText(item.createName);
            viewHolder.title.setText(item.text);
            viewHolder.time.setText(item.createTime);
            return view;
        }

        /**
         * Handles attachment types 0 (picture), 1 (voice) and 2 (video); each branch sets all four
         * areas' visibility, so in a mixed list the last attachment's type decides which area
         * shows. A null or empty list hides all four areas.
         */
        private void setAttach(List<ClassesSpaceAttach> list, final ViewHolder holder, final int curPos) {
            String palyUrl = "";
            if (list != null && list.size() > 0) {
                List<String> picList = new ArrayList<>();
                picList.clear();
                for (int i = 0; i < list.size(); i++) {
                    final String url = list.get(i).url;
                    if (Integer.valueOf(list.get(i).type) == 0) {
                        picList.add(url);
                        holder.imageRv.setVisibility(View.VISIBLE);
                        holder.voiceLl.setVisibility(View.GONE);
                        holder.iv_video.setVisibility(View.GONE);
                        holder.btn_paly.setVisibility(View.GONE);

                    } else if (Integer.valueOf(list.get(i).type) == 1) {
                        holder.voiceLl.setVisibility(View.VISIBLE);
                        holder.iv_voice.setBackgroundResource(R.drawable.anim_play_voide);
                        holder.imageRv.setVisibility(View.GONE);
                        holder.iv_video.setVisibility(View.GONE);
                        holder.btn_paly.setVisibility(View.GONE);
                        final String finalUrl = url;
                        holder.voiceLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps less than 500 ms after the last accepted one are ignored.
                                if (System.currentTimeMillis() - lastClick >= 500) {
                                    // For a row other than the loaded one: if it is the first
                                    // voice tap or the same row again while its loader exists and
                                    // its spinner is visible, the clip is still loading and the
                                    // tap is dropped; otherwise the previous loader is cancelled,
                                    // hiding its spinner. Taps on the loaded row skip this and
                                    // reach the play and pause toggle in initVoice.
                                    if (prePos != curPos) {
                                        if (clickPos == -1 || clickPos == curPos) {
                                            if (runnable != null) {
                                                if (holder.progress.getVisibility() == View.VISIBLE) {
                                                    return;
                                                }
                                            }
                                        }
                                        if (runnable != null) {
                                            runnable.setCancle(true);
                                        }
                                    }
                                    // Each accepted tap starts its own thread; initVoice is
                                    // synchronized, so these threads take turns on the shared
                                    // player.
                                    runnable = new MediaplayerRunnable(finalUrl, holder.iv_voice, curPos, holder.progress);
                                    new Thread(runnable).start();
                                    clickPos = curPos;
                                    lastClick = System.currentTimeMillis();
                                }
                            }
                        });

                        // Shows the clip length in seconds, such as "(12s)" for a timeLength of
                        // 12.
                        holder.tv_time.setText("(" + list.get(i).timeLength + "s)");
                    } else if (Integer.valueOf(list.get(i).type) == 2) {
                        holder.iv_video.setVisibility(View.VISIBLE);
                        holder.btn_paly.setVisibility(View.VISIBLE);
                        holder.voiceLl.setVisibility(View.GONE);
                        holder.imageRv.setVisibility(View.GONE);
                        //有多个附件时，jpg/png 地址作为缩略图显示
                        if (list.size() > 1) {
                            if (url.endsWith("jpg") || url.endsWith("png")) {
                                Glide.with(ClassesSpaceActivity.this).load(url).thumbnail(0.1f).error(R.mipmap.testphoto).into(holder.iv_video);
                            } else {
                                // palyUrl is declared outside the loop, so it keeps its value
                                // across attachments: for [clip.mp4, thumb.jpg] the first pass
                                // sets it to the mp4, and the second loads the jpg as thumbnail
                                // and rebinds the click with the same mp4.
                                palyUrl = url;
                            }
                        } else {
                            // A lone video has no picture to use, so the preview is filled with
                            // black.
                            holder.iv_video.setImageResource(R.color.black);
                            palyUrl = url;
                        }
                        // Each video attachment replaces the click listener, and the last listener
                        // keeps the palyUrl held at that moment, which is empty when no non-image
                        // address came before it.
                        final String finalPalyUrl = palyUrl;
                        holder.iv_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initVideo(finalPalyUrl);
                            }
                        });

                    }
                }
                // Pictures are gathered across the whole loop and handed over once, only when
                // there is at least one.
                if (picList.size() > 0)
                    setPicRecyclerView(holder, picList);
            } else {
                holder.imageRv.setVisibility(View.GONE);
                holder.voiceLl.setVisibility(View.GONE);
                holder.iv_video.setVisibility(View.GONE);
                holder.btn_paly.setVisibility(View.GONE);
            }
        }


        /**
         * Runs on a worker thread, so view changes go through runOnUiThread or post. Tapping the
         * row already loaded toggles playback, and only once isPrepared is true; any other row
         * resets the player and loads the new clip.
         */
        private synchronized void initVoice(String url, ImageView image, int curPos, View progress) {
            if (curPos == prePos) {
                if (isPrepared) {
                    // Takes the row's animation when none is tracked, as after an error or a
                    // failed load has cleared playingAnimation.
                    if (playingAnimation == null){
                        playingAnimation  = (AnimationDrawable) image.getBackground();
                        }
                    // Pausing also rewinds to 0, so the next start plays the clip from its
                    // beginning.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                        playingAnimation.stop();
                    } else {
                        mediaPlayer.start();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playingAnimation.start();
                            }
                        });
                    }
                }
            } else {
                // On the UI thread: shows this row's spinner, stops and rewinds the previous row's
                // animation, and makes this row's animation the playing one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.VISIBLE);
                        newAnimation = (AnimationDrawable) image.getBackground();
                        if (playingAnimation != null) {
                            playingAnimation.stop();
                            playingAnimation.selectDrawable(0);
                            playingAnimation = null;
                        }
                        playingAnimation = newAnimation;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        showToast("开始播放");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.setVisibility(View.GONE);
                                playingAnimation.start();
                            }
                        });
                        // prePos is set only here, so until the clip is prepared a further tap on
                        // this row still takes the load branch.
                        isPrepared = true;
                        mediaPlayer.start();
                        prePos = curPos;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // isPrepared stays true and the player is rewound, so a later tap on the
                        // same row replays the clip through the toggle branch.
                        isPrepared = true;
                        image.post(new Runnable() {
                            @Override
                            public void run() {
                                playingAnimation.stop();
                                playingAnimation.selectDrawable(0);
                            }
                        });
                        mp.pause();
                        mp.seekTo(0);
                    }
                });
                // Releases the failing player and puts a new, unprepared one in mediaPlayer,
                // clearing isPrepared and the playing animation.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        isPrepared = false;
                        if (playingAnimation != null) {
                            playingAnimation.stop();
                            playingAnimation = null;
                        }
                        try {
                            mp.reset();
                            mp.release();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer = new MediaPlayer();
                        return false;
                    }
                });
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    // reset returns the player to its idle state so setDataSource is allowed;
                    // prepare then blocks this worker thread until the clip is ready.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    if (playingAnimation != null) {
                        playingAnimation.stop();
                        playingAnimation = null;
                    }
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Opens the video screen with the address under "videoUrl" and a fade in and out
         * transition.
         */
        private void initVideo(String url) {
            Intent intent = new Intent(ClassesSpaceActivity.this, PlayVideoActivity.class);
            intent.putExtra("videoUrl", url);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        private void setPicRecyclerView(ViewHolder holder, final List<String> data) {
            List<String> list = new ArrayList<>();
            // Shows at most nine pictures, indexes 0 to 8, so 12 pictures show the first nine; a
            // tap still passes the full list, so the detail screen can reach all 12. setAttach
            // always builds data as an ArrayList, which the cast needs.
            if (data.size() > 9) {
                for (int i = 0; i <= 8; i++) {
                    list.add(data.get(i));
                }
            } else {
                list.addAll(data);
            }
            holder.imageRv.setImagesData(list);
            holder.imageRv.setmOnItemClickListener(new ImageGridView.OnImgItemClickListener() {
                @Override
                public void onImgItemClick(ViewGroup parent, ImageView view, int pos) {
                    Intent intent = new Intent(ClassesSpaceActivity.this, DetailPicActivity.class);
                    intent.putExtra("index", pos);
                    intent.putStringArrayListExtra("picUrl", (ArrayList<String>) data);
                    startActivity(intent);
                }
            });

        }

        public void addData(ArrayList<ClassesSpcItem> data) {
            // Replaces the whole list and redraws; the list object stays the one passed to the
            // constructor.
            newsList.clear();
            newsList.addAll(data);
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView title, author, time, tv_time;
            ImageView userPhoto, iv_voice, iv_video, btn_paly;
            ImageGridView imageRv;
            View progress;
            LinearLayout voiceLl;
        }

        /**
         * One loader per accepted tap. Cancelling only stops a loader whose run has not yet
         * checked isCancle; in every case it hides that row's spinner on the UI thread.
         */
        public class MediaplayerRunnable implements Runnable {
            String url;
            boolean isCancle;
            int curpos;
            ImageView image;
            View progress;

            public MediaplayerRunnable(String url, ImageView image, int curpos, View progress) {
                this.url = url;
                this.image = image;
                this.curpos = curpos;
                this.progress = progress;
            }

            public void setCancle(boolean isCancle) {
                this.isCancle = isCancle;
                if (this.isCancle) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void run() {
                if (!this.isCancle) {
                    initVoice(url, image, curpos, progress);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released once, and the null keeps a later call from reusing it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
