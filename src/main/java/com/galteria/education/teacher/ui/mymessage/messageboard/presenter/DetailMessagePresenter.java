/*
 * Drives DetailMessageActivity: it loads one thread by the opened message's id, posts replies to
 * it and deletes replies, each through MessageModel with a Callback that dismisses the loading
 * indicator. A successful detail load rebuilds the shared data list as the theme message followed
 * by its replies and hands it to the view. A successful reply or delete leads to the same reload,
 * so the list is only changed by what the server returns. onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.mymessage.messageboard.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.galteria.education.teacher.bean.DetailMessage;
import com.galteria.education.teacher.bean.MsgBorad;
import com.galteria.education.teacher.ui.mymessage.messageboard.DetailMessageActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class DetailMessagePresenter extends PresenterImpl<DetailMessageActivity> {
	MessageModel model = new MessageModel();
	/**
	 * The same list object goes to every bindAdapter call and is cleared and refilled on each
	 * load.
	 */
	public List<MsgBorad> data = new ArrayList<MsgBorad>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.model.cancelAllRequest();
	}

	public void getDetailMessage() {
		int messageId = mView.msgBorad.messageId;
		DetailMessageFromServer(messageId);
	}

	public void replyMessage(){
		// The reply goes to the opened message's sender. Its messageId becomes the parent.
		int receivedId=mView.msgBorad.sendId;
		String content=mView.getContent();
		// Null or "" shows a toast and sends nothing; the title is fixed.
		if(TextUtils.isEmpty(content)){
			mView.showToast("请输入回复内容!");
		}else {
			String title="回复";
			int parentId=mView.msgBorad.messageId;
			replyMessageToServer(receivedId, content, title,parentId);
		}
	}

	private boolean verify(String content) {
		return !content.equals("");
	}

	private void replyMessageToServer(int receivedId, String content,String title,int parentId) {
		mView.showLoading();
		// Only the single-object success and the two error paths act; errors show the server's or
		// HTTP layer's text.
		Callback callback = new Callback() {
			@Override
			public void onSuccess(Object result) {
				mView.dismissLoading();
				mView.showToast("回复成功");
				mView.emptyContent();
				DetailMessageFromServer(mView.msgBorad.messageId);
				// Tells other listeners of ACTION_REFRESH_LIST, outside this screen, to reload
				// after a reply.
				mView.sendBroadcast(new Intent("ACTION_REFRESH_LIST"));
			}

			@Override
			public void onSuccess(List result) {
			}

			@Override
			public void onServerError(int errorCode, String errorInfo) {
				mView.dismissLoading();
				mView.showToast(errorInfo);
			}

			@Override
			public void onHttpError(String errorInfo) {
				mView.dismissLoading();
				mView.showToast(errorInfo);
			}

		};
		this.model.replyMessage(receivedId,content,title,parentId,callback);

	}

	private void DetailMessageFromServer(int messageId) {
		mView.showLoading();
		Callback<DetailMessage> callback = new Callback<DetailMessage>() {
			@Override
			public void onSuccess(DetailMessage detailMessage) {
				mView.dismissLoading();
				mView.stopRefresh();
				// Clearing first keeps a refresh from adding the thread twice; a theme with two
				// replies always ends up as 3 entries.
				data.clear();
				data.add(detailMessage.theme_msg);
				data.addAll(detailMessage.reply_msg);
				mView.bindAdapter(data);
			}

			@Override
			public void onSuccess(List<DetailMessage> result) {
			}

			@Override
			public void onServerError(int errorCode, String errorInfo) {
				mView.dismissLoading();
				mView.stopRefresh();
			}

			@Override
			public void onHttpError(String errorInfo) {
				mView.dismissLoading();
				mView.stopRefresh();
			}

		};
		this.model.getMessageDetail(messageId,callback);

	}

	/**
	 * Deletes a reply by its own id, then reloads the thread using the opened message's id, not
	 * the deleted one.
	 */
	public void deleteMessageFromServer(int messageId){
		mView.showLoading();
		Callback callback = new Callback() {
			@Override
			public void onSuccess(Object result) {
				mView.dismissLoading();
				getDetailMessage();
			}

			@Override
			public void onSuccess(List result) {
			}

			@Override
			public void onServerError(int errorCode, String errorInfo) {
				mView.dismissLoading();
				mView.showToast(errorInfo);
			}

			@Override
			public void onHttpError(String errorInfo) {
				mView.dismissLoading();
				mView.showToast(errorInfo);
			}

		};
		this.model.deleteReplyMessage(messageId,callback);
	}
}
