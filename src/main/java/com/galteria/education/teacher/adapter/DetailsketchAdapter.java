/*
 * Shows a list of dated entries, each with a student name, a photo, text and media attachments: an
 * audio clip, a video or a grid of images. All rows share one MediaPlayer. A tap on a voice icon
 * starts a MediaplayerRunnable on a new thread, which calls initVoice while holding the adapter's
 * monitor. prePos, isPrepared and ad1 record which row's clip is loaded and which frame animation
 * belongs to it. Video taps open PlayVideoActivity, and image taps open DetailPicActivity. The
 * context must be an Activity, and a JcBaseActivity wherever toasts are shown.
 */
package com.galteria.education.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.Lifesketch;
import com.galteria.education.teacher.bean.LifesketchAttach;
import com.galteria.education.teacher.ui.classes.space.DetailPicActivity;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.widget.ImageGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetailsketchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	SpacePicAdapter mPicAdapter;
	/**
	 * Caller's list, kept by reference; addData empties and refills this same object, so it must
	 * be mutable.
	 */
	List<Lifesketch> mLifesketchList ;
	/**
	 * One player for every row; the error and IOException paths swap in a new instance, and
	 * destory nulls it.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Position whose clip is currently prepared, -1 for none; set in onPrepared and reset to -1 on
	 * error or IOException.
	 */
	private int prePos = -1 ;
	/**
	 * ad is the animation of the row being loaded; ad1 is the one tied to the player, stopped and
	 * rewound to frame 0 when another row takes over.
	 */
	private AnimationDrawable ad;
	private AnimationDrawable ad1;

	public DetailsketchAdapter(Context context,List<Lifesketch> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		mLifesketchList = data ;
		mediaPlayer = new MediaPlayer();
	}
	@Override
	public int getCount() {
		return mLifesketchList == null ? 0 : mLifesketchList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mLifesketchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 重新给list添加值
	 * @param list
	 */
	public void addData(List<Lifesketch> list){
		// Refills the existing list instead of replacing it, so any other holder of that list sees
		// the new contents too.
		this.mLifesketchList.clear();
		this.mLifesketchList.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.detailsketch_list_item, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.pohtoIv = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.voiceTime = (TextView) convertView.findViewById(R.id.tv_voice_time);
			holder.voicell = (LinearLayout) convertView.findViewById(R.id.voicell);
			holder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progressBar);
			
			holder.videorl = (RelativeLayout) convertView.findViewById(R.id.videorl);
			holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
			holder.btn_paly =  convertView.findViewById(R.id.btn_paly);
			
			holder.imagell = (LinearLayout) convertView.findViewById(R.id.imagell);
			holder.content_view = (ImageGridView) convertView.findViewById(R.id.content_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Lifesketch result = mLifesketchList.get(position);
		// Keeps only the first 10 characters, e.g. a 19-character timestamp shows its first 10;
		// null or shorter values are shown unchanged.
		if (result.createTime != null && result.createTime.length() > 10)
			holder.tv_date.setText(result.createTime.substring(0, 10));
		else
			holder.tv_date.setText(result.createTime);
		Glide.with(context).load(result.photo)
		.error(R.mipmap.test).into(holder.pohtoIv);
		holder.nameTv.setText(result.studentName);
		holder.tv_content.setText(result.content);
		
		// Must run on every bind, because recycled rows still carry the previous entry's
		// visibility and listeners.
		ensureType(result.attachList,holder,position);
		return convertView;
	}

	private void ensureType(List<LifesketchAttach> attachList,final ViewHolder holder,final int pos) {
		// Each attachment resets the section visibility, so the last audio, video or image entry
		// in the list decides what shows; image URLs are collected across the loop.
		if (attachList != null && attachList.size() > 0) {
			String palyUrl = "";
			final ArrayList<String> imageList = new ArrayList<String>();
			for (int i = 0; i < attachList.size(); i++) {
				String url = attachList.get(i).attachmentUrl;
				if ("AUDIO".equals(attachList.get(i).attachmentType)) {// 音频
					holder.iv_video.setVisibility(View.GONE);
					holder.imagell.setVisibility(View.GONE);
					holder.voicell.setVisibility(View.VISIBLE);
					holder.btn_paly.setVisibility(View.GONE);
					final String finalUrl = url;
					holder.iv_voice.setBackgroundResource(R.drawable.anim_play_voide);
					holder.iv_voice.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Taps within 500 ms of the last accepted tap are ignored.
							if (System.currentTimeMillis() - lastClick >= 500) {
								// For a row whose clip is not the prepared one, a repeat tap while
								// this row's spinner shows is dropped; otherwise any pending
								// runnable is cancelled, which also hides its spinner.
								if (prePos != pos) {
									if (clickPos == -1 || clickPos == pos) {
										if (runnable != null && holder.progressBar.getVisibility() == View.VISIBLE) {
											return;
										}
									}
									if (runnable != null) {
										runnable.setCancle(true);
									}
								}
								// Each accepted tap gets its own thread; MediaplayerRunnable.run
								// locks the adapter, so initVoice calls never overlap on the
								// shared player.
								runnable = new MediaplayerRunnable(finalUrl, holder.iv_voice, pos, holder.progressBar);
								new Thread(runnable).start();
								clickPos = pos;
								lastClick = System.currentTimeMillis();
							}
						}
					});// 点击播放

					// Length is shown in seconds in brackets, e.g. a timeLength of 12 gives
					// "(12s)".
					holder.voiceTime.setText("(" + attachList.get(i).timeLength + "s)");
				} else if ("VIDEO".equals(attachList.get(i).attachmentType)) {// 视频
					holder.voicell.setVisibility(View.GONE);
					holder.imagell.setVisibility(View.GONE);
					holder.iv_video.setVisibility(View.VISIBLE);
					holder.btn_paly.setVisibility(View.VISIBLE);
					// With several attachments, a jpg or png URL is loaded as the cover and any
					// other URL is taken as the video. With a single attachment, its URL is the
					// video and the cover is plain black.
					if (attachList.size() > 1) {
						if (url.endsWith("jpg") || url.endsWith("png")) {// 如果是图片
							Glide.with(context)
							.load(url)
							.thumbnail(0.1f)
							.error(R.mipmap.testphoto)
							.into(holder.iv_video);
						} else {
							palyUrl = url;
						}
					} else {
						palyUrl = url;
						holder.iv_video.setImageResource(R.color.black);
					}
					// palyUrl carries over between loop passes, so the listener bound for the last
					// VIDEO entry receives whatever video URL has been seen so far, whether the
					// cover comes before or after it.
					final String finalPalyUrl = palyUrl;
					Log.e("tag", "url :" + palyUrl);
					holder.iv_video.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initVideo(finalPalyUrl);
						}
					});
				} else if ("IMAGE".equals(attachList.get(i).attachmentType)) {// 图片
					holder.imagell.setVisibility(View.VISIBLE);
					holder.voicell.setVisibility(View.GONE);
					holder.iv_video.setVisibility(View.GONE);
					holder.btn_paly.setVisibility(View.GONE);
					imageList.add(url);
				}
			}
			if (imageList != null && imageList.size() > 0) {
				setPicRecyclerView(holder, imageList);
			}
		}else{
			// No attachments: every media section is hidden so a recycled row shows no stale
			// media.
			holder.btn_paly.setVisibility(View.GONE);
			holder.voicell.setVisibility(View.GONE);
			holder.imagell.setVisibility(View.GONE);
			holder.iv_video.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Runs on the worker thread; every view change goes through runOnUiThread or View.post.
	 */
	private void initVoice(final String url,final ImageView image,final int curPos,final View progress) {
		// Same row as the prepared clip: a tap while playing pauses and rewinds to 0, acting as
		// stop; otherwise playback restarts. Nothing happens if the clip is not yet prepared.
		if (curPos == prePos) {//同一条记录
			if (isPrepared) {
				if(ad1 == null){
					ad1 = (AnimationDrawable) image.getBackground();
				}
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					mediaPlayer.seekTo(0);
					ad1.stop();
				}else{
					mediaPlayer.start();
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ad1.start();
						}
					});
				}
			}
		} else {// 新的记录
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress.setVisibility(View.VISIBLE);
					ad = (AnimationDrawable) image.getBackground();
					if(ad1 !=null){
						ad1.stop();
						ad1.selectDrawable(0);
						ad1 = null ;
					}
					ad1 = ad ;
				}
			});
			
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {//区分开播放的media
					((JcBaseActivity)context).showToast("开始播放");
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progress.setVisibility(View.GONE);
							ad1.start();
						}
					});
					// Marks this row as the prepared one, so its next tap takes the toggle branch
					// instead of reloading.
					isPrepared = true ;
					mediaPlayer.start();
					prePos = curPos ;
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					// After playback ends, the player rewinds to 0 and stays prepared, so a replay
					// tap starts from the beginning without loading again.
					isPrepared = true ;
					image.post(new Runnable() {
						public void run() {
								ad1.stop();
								ad1.selectDrawable(0);
						}
					});
					mediaPlayer.pause();
					mediaPlayer.seekTo(0);
				}
			});
			
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
					// Clears all playback state and swaps in a fresh player, so the next tap
					// reloads from scratch.
					isPrepared = false ;
					prePos = -1 ;
					if(ad1 !=null){
						ad1.stop();
						ad1 = null ;
					}
					try {
						mediaPlayer.reset();
						mediaPlayer.release();
						DetailsketchAdapter.this.mediaPlayer = new MediaPlayer();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					return false;
				}
			});
			
			try {
				// reset returns the player to its idle state, which setDataSource requires.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				// prepare is synchronous and blocks this worker thread until the source is loaded.
				mediaPlayer.prepare();
			} catch (IOException e) {
				if(ad1 !=null){
					ad1.stop();
					ad1 = null ;
				}
				try {
					mediaPlayer.stop();
				} catch (IllegalStateException ise) {
					ise.printStackTrace();
				}
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
				prePos = -1 ;
				showVoiceFailed(progress);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				showVoiceFailed(progress);
			} catch (SecurityException e) {
				e.printStackTrace();
				showVoiceFailed(progress);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				showVoiceFailed(progress);
			}
		}
	}
	/**
	 * Hides the spinner and shows the failure toast on the UI thread.
	 */
	private void showVoiceFailed(final View progress) {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(View.GONE);
				((JcBaseActivity)context).showToast("播放失败");
			}
		});
	}
	/**
	 * Needs an Activity context for the fade transition.
	 */
	private void initVideo(final String url){
		Intent intent = new Intent(context, PlayVideoActivity.class);
		intent.putExtra("videoUrl", url);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * 设置图片的布局
	 * @param holder
	 * @param data
	 */
	private void setPicRecyclerView(ViewHolder holder,final ArrayList<String> data) {
		/*
		 * 页面最多显示9张图片
		 */
		final ArrayList<String> imageList = new ArrayList<>();
		// Keeps at most the first 9 images (indices 0 to 8); e.g. 12 URLs give 9 tiles, and a tap
		// passes this trimmed list with the tapped index.
		if(data.size() > 9){
			 for(int i = 0 ;i<= 8;i++){
				 imageList.add(data.get(i));
			 }
		}else{
			imageList.addAll(data);
		}
		holder.content_view.setImagesData(imageList);
		holder.content_view.setmOnItemClickListener(new ImageGridView.OnImgItemClickListener() {
			@Override
			public void onImgItemClick(ViewGroup parent, ImageView view, int position) {
				Intent intent = new Intent(context, DetailPicActivity.class);
				intent.putExtra("picUrl", imageList);
				intent.putExtra("index", position);
				context.startActivity(intent);
			}
		});
	}

	private final class ViewHolder {
		public TextView tv_date, tv_content, nameTv, voiceTime;
		public ImageView pohtoIv;
		ProgressBar progressBar ;
		public LinearLayout voicell, imagell;
		public ImageGridView content_view;
		public ImageView iv_voice;
		public RelativeLayout videorl;
		public ImageView iv_video;
		public View btn_paly;
	}
	
	
	/**
	 * Releases the shared player; meant to be called when the host screen is finished.
	 */
	public void destory() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * State shared by the voice click listeners: time and row of the last accepted tap, whether a
	 * clip is prepared, and the newest runnable.
	 */
	private long lastClick ;
	private int clickPos ;
	private boolean isPrepared ;
	private MediaplayerRunnable runnable ;
    /**
     * Carries one tap's play request to a worker thread; cancelling it before run prevents
     * playback, but once run has checked the flag, cancelling no longer stops it.
     */
    public class MediaplayerRunnable implements Runnable{
    	String url ;
    	boolean isCancle ;
    	ImageView image ;
    	int curpos ;
    	View progress ;
    	public MediaplayerRunnable(String url, ImageView image,int curpos,View progress) {
    		this.url = url ;
    		this.image = image ;
    		this.curpos = curpos ;
    		this.progress = progress ;
    	}
    	public void setCancle(boolean isCancle) {
			this.isCancle = isCancle;
			if(isCancle){
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progress.setVisibility(View.GONE);
					}
				});
			}
    	}
    	@Override
    	public void run() {
    		// Locks on the adapter so two taps' initVoice calls run one after another on the
    		// shared player.
    		synchronized (DetailsketchAdapter.this) {
    			if(!isCancle){
    				initVoice(url, image, curpos,progress);
    			}
    		}
    	}
    }
}
