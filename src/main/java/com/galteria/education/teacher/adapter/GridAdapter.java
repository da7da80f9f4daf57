/*
 * Backs a grid of attachment photos, where position 0 can be an "add" tile and each photo can show
 * praise and view counts. Remote items load by URL, and newly added or modified items load from a
 * local file path. A praise tap flips the state kept in goodList and on the item, adjusts the
 * count and sends a praise or unpraise request through BaseActivityHelper. The server reply is
 * parsed but does not change what is shown. Taps on the tiles are reported to the host through
 * GridEvent.
 */
package com.galteria.education.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galteria.education.teacher.BaseActivityHelper;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Accessory;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传附件的Adapter
 */
public class GridAdapter extends ParentAdapter {

	private ArrayList<Accessory> data = new ArrayList<Accessory>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holder of the most recently bound row, kept in a field and reassigned on every getView.
	 */
	private ViewHolder holder;
	private GridEvent event;
	/**
	 * When true, position 0 draws the add tile in place of data item 0, so that item's content is
	 * not shown.
	 */
	private boolean showAdd = true;
	private boolean showGood = false;
	/**
	 * Local praise state keyed by position as a string. Each entry is seeded from the item's flag
	 * the first time that position is shown. setData clears it.
	 */
	private Map<String, Boolean> goodList = new HashMap<String,Boolean>();

	/**
	 * This initializer runs before the constructor body, while context is still null; the
	 * constructor then replaces the helper.
	 */
	protected BaseActivityHelper helper = new BaseActivityHelper(
			context);

	public void setData(ArrayList<Accessory> data, boolean showGood) {
		this.data = data;
		this.showGood = showGood;
		// Cleared because positions may now refer to different items.
		goodList.clear();
		notifyDataSetChanged();
	}

	public void setAdd(boolean showAdd) {
		this.showAdd = showAdd;
	}

	public GridAdapter(Context context, GridEvent event,
			ArrayList<Accessory> data, boolean showAdd, boolean showGood) {
		this.context = context;
		this.helper = new BaseActivityHelper(context);
		this.event = event;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.showAdd = showAdd;
		this.showGood = showGood;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades an image in over 500 ms only the first time its URI finishes loading;
				// later loads of the same URI show at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.widget_accessory_grid_item,
					null);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.widget_accessory_grid_item_iv);
			holder.imageviewAdd = (ImageView) convertView
					.findViewById(R.id.widget_accessory_grid_item_add_iv);
			holder.bottomLly = (LinearLayout) convertView
					.findViewById(R.id.widget_accessory_grid_item_bottom_iv);
			holder.goodLly = (LinearLayout) convertView
					.findViewById(R.id.widget_accessory_grid_item_good_lly);
			holder.goodIv = (ImageView) convertView
					.findViewById(R.id.widget_accessory_grid_item_good_iv);
			holder.goodTv = (TextView) convertView
					.findViewById(R.id.widget_accessory_grid_item_good_tv);
			holder.browTv = (TextView) convertView
					.findViewById(R.id.widget_accessory_grid_item_brow_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The add tile hides the praise and view bar.
		if (position == 0 && showAdd) {
			holder.imageview.setVisibility(View.GONE);
			holder.imageviewAdd.setVisibility(View.VISIBLE);
			holder.imageviewAdd.setImageResource(R.drawable.add_photo);
			holder.imageviewAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (event != null) {
						event.add();
					}
				}
			});
			holder.bottomLly.setVisibility(View.GONE);
		} else {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageviewAdd.setVisibility(View.GONE);
			final Accessory access = (Accessory) getItem(position);
			if (access.getoType() == Accessory.OperationType.INVARIANT) {
				imageLoader(holder.imageview, access.getUrl());

			} else if (access.getoType() == Accessory.OperationType.ADD
					|| access.getoType() == Accessory.OperationType.MODIFY) {
				imageLoader(holder.imageview, "file:///" + access.getUrl());
			}
			holder.imageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (event != null) {
						event.modify(position);
					}
				}
			});

			if (showGood) {
				holder.bottomLly.setVisibility(View.VISIBLE);
				holder.goodTv.setText("" + access.getPraiseCount());
				holder.browTv.setText("" + access.getSeeCount());
				if (!goodList.containsKey("" + position)) {
					// 设置默认值
					goodList.put("" + position,
							access.isPraiseFlag());
				}
				// Value captured at bind time; notifyDataSetChanged after a click rebinds the row,
				// so the next click sees the new value.
				final boolean goodTag = goodList.get("" + position);
				holder.goodIv
						.setBackgroundResource(goodTag ? R.drawable.good_pre
								: R.drawable.good);

				holder.goodLly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request is sent, and local state updated, without waiting for the
						// reply.
						if (goodTag) {
							unPraise(Integer.valueOf(access.getId()));
						} else {
							praise(Integer.valueOf(access.getId()));
						}
						holder.goodIv.setBackgroundResource(goodTag ? R.drawable.good
								: R.drawable.good_pre);
						goodList.put("" + position, !goodTag);
						data.get(position).setPraiseFlag(
								goodTag ? false : true);
						// E.g. a count of 4 on an unpraised photo becomes 5 with the flag set; a
						// praised one drops to 3.
						data.get(position).setPraiseCount(
								!goodTag ? data.get(position).getPraiseCount() + 1
										: data.get(position)
												.getPraiseCount() - 1);
						holder.goodTv.setText(""
								+ data.get(position)
										.getPraiseCount());
						notifyDataSetChanged();
					}
				});
			} else {
				holder.bottomLly.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private final class ViewHolder {
		public ImageView imageview;
		public ImageView imageviewAdd;
		public ImageView goodIv;
		public LinearLayout goodLly;
		public TextView goodTv;
		public TextView browTv;
		public LinearLayout bottomLly;
	}

	/**
	 * add fires from the add tile, and modify with the tapped position from a photo.
	 */
	public interface GridEvent {
		void add();

		void modify(int position);
	}

	// 点赞
	private void praise(int photoId) {
		// Parameters are sent in the order photo id, then the current user's id.
		requestWebService("PhotoServiceImpl", "praisePhoto",
				new Object[] { photoId,
						Session.getUser().getUserId() },
				praiseListener);
	}

	// 取消点赞
	private void unPraise(int photoId) {
		requestWebService("PhotoServiceImpl", "unPraisePhoto",
				new Object[] { photoId,
						Session.getUser().getUserId() },
				UnPraiseListener);
	}

	private BaseWebservice.OnCallbackListener praiseListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			// Only state 1 is handled: a non-null reply that is not "null" is parsed as a JSON
			// object and then discarded, and parse errors are only printed.
			switch (state) {
			case 1:
				try {
					if (result != null && !result.equals("null")) {
						new JSONObject(result.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	private BaseWebservice.OnCallbackListener UnPraiseListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			switch (state) {
			case 1:
				try {
					if (result != null && !result.equals("null")) {
						new JSONObject(result.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Delegates to the helper, which the constructor builds from the real context.
	 */
	protected void requestWebService(String serviceName, String methodName,
			Object[] params, BaseWebservice.OnCallbackListener callbackListener) {
		helper.requestWebService(serviceName, methodName, params,
				callbackListener);
	}
}
