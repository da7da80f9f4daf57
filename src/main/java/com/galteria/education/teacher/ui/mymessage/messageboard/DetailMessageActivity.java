/*
 * Shows one message-board thread: the opened message arrives in the intent extra "message", the
 * presenter fetches its detail, and bindAdapter lists the theme message first with its replies
 * after it. When the keyboard shows, the full reply bar replaces the tip bar, and when it hides
 * they swap back and the typed text is copied into the preview. The presenter reads msgBorad and
 * getContent and calls back bindAdapter, emptyContent and stopRefresh. onCreate must set msgBorad
 * before the first getDetailMessage, because the presenter takes the thread id from it.
 * Pull-to-refresh and deletes reload the same thread.
 */
package com.galteria.education.teacher.ui.mymessage.messageboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.MsgBorad;
import com.galteria.education.teacher.ui.mymessage.messageboard.presenter.DetailMessagePresenter;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.KeyboardLayout;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.util.List;

/**
 * 详细留言
 */
public class DetailMessageActivity extends
		JcBaseActivity<DetailMessagePresenter> implements
		SwipeRefreshLayout.OnRefreshListener {

	@Bind(R.id.swipe_container)
	SwipeRefreshLayout swipe_container;
	@Bind(R.id.list)
	AutoLoadListView listView;
	@Bind(R.id.tv_repley_content)
	EditText repley_content;
	@Bind(R.id.headerview)
	HeaderView headerview;
	@Bind(R.id.tipLayout)
	View tipLayout;
	@Bind(R.id.bottomLayout)
	View bottomLayout;
	@Bind(R.id.replay_content)
	TextView contentTv;
	/**
	 * Replaced by a new adapter on every bindAdapter call.
	 */
	private ListAdapter mAdapter;
	/**
	 * Stays null until the tip bar is first tapped, which is why onDestroy checks it.
	 */
	private InputMethodManager imm;
	KeyboardLayout keyboardLayout;
	/**
	 * Read by the presenter for messageId (thread and reply parent) and sendId (reply receiver).
	 */
	public MsgBorad msgBorad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_message);

		// The caller must put a MsgBorad under "message"; the title, refresh and reply all read
		// from it.
		msgBorad = (MsgBorad) getIntent().getSerializableExtra("message");
		// setListener uses keyboardLayout, so it is set up before setListener is called.
		keyboardLayout = KeyboardLayout.assistActivity(this);

		headerview.setTitle(msgBorad.sender);
		setListener();
		mPersenter.getDetailMessage();
	}

	@OnClick(R.id.tipLayout)
	public void onClick() {
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forcing the soft keyboard up on the reply box brings on the keyboard-show callback,
		// which swaps in the reply bar.
		imm.showSoftInput(repley_content, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	protected void onDestroy() {
		// Hides a keyboard left open so it does not stay up after the screen closes; it is skipped
		// when the keyboard was never requested here.
		if (imm != null)
			imm.hideSoftInputFromWindow(repley_content.getWindowToken(), 0);
		super.onDestroy();
	}

	private void setListener() {
		keyboardLayout
				.setOnKeyboardStateChangeListener(new KeyboardLayout.OnKeyboardStateChangeListener() {
					@Override
					public void onKeyboardShow() {
						// Focus goes to the reply box so typed text lands there once the bar is
						// visible.
						repley_content.setFocusable(true);
						repley_content.requestFocus();
						tipLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onKeyboardHide() {
						// Keeps unsent text visible in the one-line preview after the keyboard
						// closes.
						contentTv.setText(repley_content.getText());
						tipLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.GONE);
					}
				});

		swipe_container.setOnRefreshListener(this);
	}

	public void bindAdapter(List<MsgBorad> data) {
		mAdapter = new ListAdapter(data);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		// Only this second mode stays in effect; ALWAYS_SCROLL scrolls to the last row on every
		// data change, so the newest reply shows.
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		listView.setAdapter(mAdapter);
		// The whole thread comes in one request, so the footer goes straight to its end state.
		listView.setState(LoadingFooter.State.TheEnd);
	}

	@Override
	public void onRefresh() {
		swipe_container.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// Reloads the thread; the presenter's callbacks call stopRefresh on success and on error.
		mPersenter.getDetailMessage();
	}

	public String getContent() {
		// Concatenation turns the Editable into a String; only an empty box counts as empty in the
		// presenter, so spaces alone are sent.
		return repley_content.getText() + "";
	}

	/**
	 * Called after a successful reply so the box and preview start blank again with the hint
	 * restored.
	 */
	public void emptyContent() {
		repley_content.setText("");
		contentTv.setText("");
		contentTv.setHint("回复");
	}

	public void stopRefresh() {
		swipe_container.setRefreshing(false);
	}

	@OnClick({ R.id.btn_commit1, R.id.btn_commit })
	public void replyClick(View v) {
		mPersenter.replyMessage();
	}

	/**
	 * Holds the list it is given by reference; bindAdapter passes the presenter's data, which is
	 * cleared and refilled before each rebind.
	 */
	protected class ListAdapter extends BaseAdapter {
		List<MsgBorad> messageList;

		public ListAdapter(List<MsgBorad> messageList) {
			this.messageList = messageList;
		}

		@Override
		public int getCount() {
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled; a new row caches its child lookups in a ViewHolder tag so later
			// reuse skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(DetailMessageActivity.this)
						.inflate(R.layout.list_classes_message_item, null);
				holder = new ViewHolder();
				holder.user = (TextView) convertView
						.findViewById(R.id.tv_class_message_user);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_class_message_content);
				holder.num = (TextView) convertView
						.findViewById(R.id.tv_num_response);
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_class_message_time);
				holder.action = (ImageView) convertView
						.findViewById(R.id.tv_class_message_action);
				holder.userPhoto = (ImageView) convertView
						.findViewById(R.id.iv_classes_message_photo);
				holder.ll_message = (LinearLayout) convertView
						.findViewById(R.id.ll_message);
				// Saves the row's own background so row 0 can restore it after the row was reused
				// as a grey reply row.
				holder.background = holder.ll_message.getBackground();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final MsgBorad result = (MsgBorad) getItem(position);
			holder.content.setText(result.content);
			// Loads the sender's photo, showing the child drawable if loading fails.
			Glide.with(DetailMessageActivity.this).load(result.photo)
					.error(getResources().getDrawable(R.drawable.child))
					.into(holder.userPhoto);
			holder.user.setText(result.sender);
			// Row 0 is the theme message: it shows its time and the reply count, which is size
			// minus one, so a theme with two replies gives 3 rows and a count of 2.
			if (position == 0) {
				holder.ll_message.setBackgroundDrawable(holder.background);
				holder.time.setVisibility(View.VISIBLE);
				holder.time.setText(result.createTime);
				holder.num.setTextColor(getResources().getColor(
						R.color.color_less_blue));
				holder.num.setText("回复条数(" + (messageList.size() - 1) + ")");
				holder.action.setVisibility(View.GONE);
			} else {
				// Reply rows get a grey background, hide the time view and show their time in the
				// count view instead.
				holder.ll_message.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f6f6f6")));
				holder.time.setVisibility(View.GONE);
				holder.num.setTextColor(Color.parseColor("#8c8c8c"));
				holder.num.setText(result.createTime);

				// The delete icon appears only on replies sent by the theme message's receiver.
				// The listener is set again on each bind, because recycled rows would otherwise
				// delete an earlier row's message.
				if (messageList.get(0).receiver.equals(result.sender)) {
					holder.action.setVisibility(View.VISIBLE);
					holder.action.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Asks for confirmation first; the positive button deletes this reply
							// by its messageId, and cancelling just closes the dialog.
							new AlertDialog.Builder(DetailMessageActivity.this)
									.setTitle("提示")
									.setIcon(
											android.R.drawable.ic_dialog_info)
									.setMessage("您确定要删除这条信息吗？")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													mPersenter
															.deleteMessageFromServer(result.messageId);
												}
											}).setNegativeButton("取消", null)
									.show();
						}
					});
				} else {
					// Hidden explicitly so a recycled row does not keep an icon from its earlier
					// binding.
					holder.action.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView user;
			TextView content;
			TextView num;
			TextView time;
			ImageView action;
			ImageView userPhoto;
			LinearLayout ll_message;
			Drawable background;
		}

	}
}
