/*
 * Lists life-sketch posts, each with a student's name, photo, date, text and attachments shown as
 * audio, video or an image grid. getView fills the common fields, then ensureType picks the
 * section for each attachment and wires its taps. Audio taps run a MediaplayerRunnable on a new
 * thread that calls initVoice, video taps open PlayVideoActivity, and grid taps open
 * DetailPicActivity. One MediaPlayer serves all rows: prePos, isPrepared, clickPos, lastClick and
 * the ad/ad1 animations track which row owns it, and destory releases it. The context must be an
 * Activity, and the toast in initVoice needs a JcBaseActivity.
 */
package com.galteria.education.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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

public class LifesketchListAdapter extends BaseAdapter{
	List<Lifesketch> data;
    private ViewHolder holder;
    private Context context;
    private LayoutInflater inflater;  
    /**
     * Created in the constructor and shared by all rows; the error paths replace it with a fresh
     * instance, and destory sets it to null.
     */
    MediaPlayer mediaPlayer;
    /**
     * Position of the last accepted audio tap; it starts at 0, not -1.
     */
    private int clickPos;
    /**
     * Time in milliseconds of the last accepted audio tap, used for the 500 ms guard.
     */
    private long lastClick;
    /**
     * Row whose audio is loaded in the player, or -1 for none. It is set only once preparation
     * finishes and goes back to -1 on any load error.
     */
    private int prePos = -1;
    /**
     * True once the current source is prepared, so that a repeat tap on the same row toggles play
     * and pause without reloading.
     */
    private boolean isPrepared; 
    /**
     * ad is the animation of the row being loaded, and ad1 is the one tied to the player. ad1 is
     * stopped and reset to its first frame when another row takes over.
     */
    private AnimationDrawable ad,ad1;
    private final class ViewHolder {
		 public ImageView photo;
	      public TextView name;
	      public TextView createTime;
	      public TextView content;
	      public TextView voiceTime;
	      public LinearLayout voicell;
	      public ImageView iv_voice;
	      public RelativeLayout videorl;
	      public ImageView iv_video;
	      public LinearLayout imagell;
	      public ImageGridView content_view;
	      ProgressBar progressBar;
    }
	
    public LifesketchListAdapter(Context context, List<Lifesketch> data) {
        this.context = context;  
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        mediaPlayer = new MediaPlayer();
    }
	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setData(ArrayList<Lifesketch> data){
		this.data = data;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 // A new row inflates the layout and caches every subview in a ViewHolder kept as the
		 // view's tag; a recycled row reads the holder back.
		 if (convertView == null) {
			 holder = new ViewHolder();
			 convertView = inflater.inflate(R.layout.lifesketch_list_item, null);
			 holder.photo = (ImageView)convertView.findViewById(R.id.iv_contact_photo);
			 holder.name = (TextView)convertView.findViewById(R.id.tv_contact_name);
			 holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
			 holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			 holder.voiceTime = (TextView) convertView.findViewById(R.id.tv_voice_time);
			 holder.voicell = (LinearLayout) convertView.findViewById(R.id.voicell);
			 holder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
			 holder.videorl = (RelativeLayout) convertView.findViewById(R.id.videorl);
			 holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
			 holder.imagell = (LinearLayout) convertView.findViewById(R.id.imagell);
			 holder.content_view = (ImageGridView) convertView.findViewById(R.id.content_view);
			 holder.progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar);
			 convertView.setTag(holder);
         }else {
             holder = (ViewHolder)convertView.getTag();  
         }
		 //生活速写
		 Lifesketch result = data.get(position);
		 holder.name.setText(result.studentName);
		 Glide.with(context).load(result.photo)
		 					.error(context.getResources().getDrawable(R.mipmap.testphoto))
		 					.into(holder.photo);
		 if (result.createTime!=null) {
			 // Shows only the first ten characters, such as the date part of a "yyyy-MM-dd
			 // HH:mm:ss" string, so createTime must have at least ten.
			 holder.createTime.setText(result.createTime.substring(0, 10));
		 }
		 if (result.content!=null) {
			 holder.content.setText(result.content);
		 }
		 ensureType(result.attachList,holder,position);
		return convertView;
	}
	private void ensureType(List<LifesketchAttach> attachList,final ViewHolder holder,final int curPos) {
		// palyUrl collects the playable video URL across the loop, and imageList gathers image
		// URLs for the grid filled after the loop.
		String palyUrl ="";
		List<String> imageList = new ArrayList<String>();
		// attachList must not be null. All sections start hidden; each attachment shows its own section.
		holder.imagell.setVisibility(View.GONE);
		holder.voicell.setVisibility(View.GONE);
		holder.videorl.setVisibility(View.GONE);
		for(int i=0;i<attachList.size();i++){
			final String url = attachList.get(i).attachmentUrl;
			//音频
			if ("AUDIO".equals(attachList.get(i).attachmentType)) {
        		holder.voicell.setVisibility(View.VISIBLE);
        		holder.iv_voice.setBackgroundResource(R.drawable.anim_play_voide);
				final String finalUrl = url;
        		holder.iv_voice.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// 防止快速播放
						long ct = System.currentTimeMillis();
						// Taps closer than 500 ms to the last accepted one are dropped; for
						// example, a tap at 1300 after one accepted at 1000 is ignored.
						if (ct - lastClick >= 500) {
							if (prePos != curPos) {
								if ((clickPos == -1 || clickPos == curPos) && runnable != null && holder.progressBar.getVisibility() == View.VISIBLE) {
									// 当prePos未与curPos相等，且前一个条目的
									// 下载状态位尚未改变为 等于 curPos，且进度条的现状为可见状态时，
									// 仍然不予响应
									return;
								}
								// Switching rows cancels the previous runnable, which hides its
								// progress bar. If that runnable has not yet taken the adapter
								// lock, it skips initVoice.
								if (runnable != null) {
									runnable.setCancle(true);
								}
							}
							// A tap on the row already loaded also gets a new runnable, and
							// initVoice then toggles playback instead of reloading.
							runnable = new MediaplayerRunnable(finalUrl,holder.iv_voice,curPos,holder.progressBar);
							new Thread(runnable).start();

							clickPos = curPos; // 刷新上一次点击的条目位置
							lastClick = System.currentTimeMillis();
						}
						
					}
				});
        		// timeLength is shown in seconds inside parentheses, so 12 becomes "(12s)".
        		holder.voiceTime.setText("("+attachList.get(i).timeLength+"s)");
			}
			//视频
			else if("VIDEO".equals(attachList.get(i).attachmentType)){
				holder.videorl.setVisibility(View.VISIBLE);
				// This tests the attachment count. A jpg/png
				// URL is shown as a preview, and any other URL becomes the play URL.
				if (attachList.size()>1) {
					if (url.endsWith("jpg")||url.endsWith("png")) {
						//获取视频第一帧图片
						Glide.with(context).load(url).thumbnail(0.1f).error(R.mipmap.testphoto).into(holder.iv_video);
					}else {
						palyUrl = url;
					}
				}else {
					holder.iv_video.setImageResource(R.color.black);
					palyUrl = url;
				}
				// Each VIDEO attachment sets a click listener that replaces the previous one, so
				// the last VIDEO attachment's listener wins. It carries palyUrl as it stood at
				// that point in the loop.
				final String finalPalyUrl = palyUrl;
				holder.iv_video.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						initVideo(finalPalyUrl);
					}
				});
        		
			}
			//图片
			else if("IMAGE".equals(attachList.get(i).attachmentType)){
				holder.imagell.setVisibility(View.VISIBLE);
				imageList.add(url);
			}else {
				// An attachment of any other type hides all three sections, including any already
				// shown for earlier attachments of the same post.
				holder.imagell.setVisibility(View.GONE);
				holder.voicell.setVisibility(View.GONE);
				holder.videorl.setVisibility(View.GONE);
			}

		}
	    if (imageList!=null&&imageList.size()>0) {
	    	setPicRecyclerView(holder,imageList);
		}
	
	}
	private MediaplayerRunnable runnable;
	/**
	 * Carries one audio request from a tap to initVoice on a worker thread. Its cancel flag lets a
	 * later tap on another row stop it before it takes the lock.
	 */
	public class MediaplayerRunnable implements Runnable{
	
		String url;
		ImageView image;
		int curpos;
		View progress;
		boolean isCancle;
		public MediaplayerRunnable(String url, ImageView image, int curpos, View progress) {
			super();
			this.url = url;
			this.image = image;
			this.curpos = curpos;
			this.progress = progress;
		}
		
		/**
		 * Cancelling also hides this request's progress bar, posted through the Activity's UI
		 * thread.
		 */
		public void setCancle(boolean cancle) {
			isCancle = cancle;
			if (isCancle) {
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
			// Cancellation is checked only once; cancelling later does not stop initVoice.
			// Loads run one at a time because the player is shared.
			synchronized (LifesketchListAdapter.this) {
				if (!isCancle) {
					LifesketchListAdapter.this.initVoice(url,image,curpos,progress);
				}
			}
		}		
	}
	/**
	 * Runs on the worker thread while holding the adapter lock. For the row already loaded it only
	 * toggles playback. For any other row it shows the progress bar, hands the speaker animation
	 * to this row, installs the listeners and prepares the new source.
	 */
	private void initVoice(final String url,final ImageView image,final int curPos,final View progress) {
		final String finalUrl=url;
		if (curPos == prePos) {
			if (isPrepared) {
				if (ad1 == null) {
					ad1 =(AnimationDrawable)image.getBackground();
				}
				// Pausing also seeks to 0, so the next tap on the same row plays the clip from the
				// start.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.seekTo(0);
					ad1.stop();
				} else {
					mediaPlayer.start();
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							ad1.start();
						}
					});
				}
			}
		} else {
			((Activity)context).runOnUiThread(new Runnable() {
				public void run() {
					progress.setVisibility(View.VISIBLE);
					ad = (AnimationDrawable)image.getBackground();
					// 如果小喇叭对应的动画不为空，则结束前一动画
					if (ad1 != null) {
						ad1.stop();
						ad1.selectDrawable(0);
				        // 覆盖前一动画引用
				        ad1 = null;
					}
					ad1 = ad;
				}
			});
			// The listeners are installed before preparing, so readiness, completion and errors
			// for this source reach this row's progress bar and animation.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					((JcBaseActivity)context).showToast("开始播放");
					((Activity)context).runOnUiThread(new Runnable() {
						public void run() {
							progress.setVisibility(View.GONE);
							ad1.start();
						}});
					isPrepared = true;
					mediaPlayer.start();
					
					prePos = curPos; // 此操作在装载完毕后进行，原理与点击条目处相似，
										// 可防止快速操作导致提前赋值
				}
			});
			// 设置完成监听回调
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mediaPlayer) {
					// isPrepared stays true after completion, so a later tap on this row restarts
					// playback from 0 without reloading.
					isPrepared = true;
					image.post(new Runnable() {
						public void run() {
							ad1.stop();
							ad1.selectDrawable(0);
						}});
					// 暂停播放并置回播放位置为0
					mediaPlayer.pause();
					mediaPlayer.seekTo(0);
				}
			});
		
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
					isPrepared = false;
					prePos = -1;
					if (ad1 != null) {
						ad1.stop();
						ad1 = null;
					}
					try {
						
						mediaPlayer.reset();
						mediaPlayer.release();
						// The callback parameter shadows the field, so the replacement player is
						// assigned through LifesketchListAdapter.this.
						LifesketchListAdapter.this.mediaPlayer = new MediaPlayer();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					progress.setVisibility(View.GONE);
					// Returning true marks the error handled, so the completion listener is not called.
					return true;
				}
			});

			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// reset returns the player to the idle state, the only state in which
				// setDataSource is allowed. prepare then blocks this worker thread until the
				// source is ready.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(finalUrl);
				mediaPlayer.prepare();
				
			} catch (IOException e) {
				// 当使用无效路径时抛出此异常，这里一般是直接结束动画
				if (ad1 != null) {
					ad1.stop();
					ad1 = null;
				}
				mediaPlayer.reset();
				mediaPlayer.release();
				// Same recovery as onError: release the player, create a fresh one and forget the
				// loaded row, so the next tap reloads.
				mediaPlayer = new MediaPlayer();
				prePos = -1;
				((Activity)context).runOnUiThread(new Runnable() {
					public void run() {
						progress.setVisibility(View.GONE);
					}
				});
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
	 * Opens PlayVideoActivity with the URL under "videoUrl" and a fade transition, which needs the
	 * context to be an Activity.
	 */
	private void initVideo(String url) {
		Intent intent = new Intent(context, PlayVideoActivity.class);
		intent.putExtra("videoUrl", url);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	/**
	 * 九宫格显示图片
	 * @param imageList 
	 */
	private void setPicRecyclerView(ViewHolder holder,List<String> imageList) {
		// With 12 image URLs, only indices 0 to 8 are kept; a list of 9 or fewer is kept whole.
		final ArrayList<String> data = new ArrayList<String>();
		// 最多显示9张图片
		if (imageList.size() > 9){
			for(int i=0;i<=8;i++){
				data.add(imageList.get(i));
			}
		}else{
			data.addAll(imageList);
		}
		holder.content_view.setImagesData(data);
		// Any tap opens DetailPicActivity with the whole capped list under "picUrl"; the tapped
		// position is not passed.
		holder.content_view.setmOnItemClickListener(new ImageGridView.OnImgItemClickListener() {
			
			@Override
			public void onImgItemClick(ViewGroup parent, ImageView view, int position) {
				Intent intent = new Intent(context,DetailPicActivity.class);
				intent.putExtra("picUrl",  data);
				context.startActivity(intent);
			}
		});	
	}
	/**
	 * 释放资源
	 */
	public void destory() {
		// Stops and releases the shared player and nulls the field, so call it only when the list
		// will play no more audio.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
