/*
 * Backs ClassesFindMessageActivity's paged message list and its delete action through
 * MessageModel. Pages build up in the shared data list, and a clearing load also rebinds the
 * view's adapter. Every list result or error ends the view's load and refresh indicators through
 * stopLoading, passing true only on success. A successful delete asks the view to refresh.
 * onDestroy cancels pending requests.
 */
package com.galteria.education.teacher.ui.mymessage.messageboard.presenter;

import com.galteria.education.teacher.bean.MsgBorad;
import com.galteria.education.teacher.ui.mymessage.messageboard.ClassesFindMessageActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends PresenterImpl<ClassesFindMessageActivity> {
	MessageModel model = new MessageModel();
	public List<MsgBorad> data = new ArrayList<MsgBorad>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.model.cancelAllRequest();
	}

	/**
	 * ifClear should be true for a first or refreshed page, so that old rows are replaced rather
	 * than kept.
	 */
	public void getMessageList(int page, int pageSize,boolean ifClear) {
		messageListFromServer(page, pageSize,ifClear);
	}

	public void deleteMessage(int messageId) {
		deleteMessageFromServer(messageId);
	}

	private void deleteMessageFromServer(int messageId) {
		mView.showLoading();
		Callback callback = new Callback() {
			@Override
			public void onSuccess(Object result) {
				mView.dismissLoading();
				// After a delete, the view reloads from page 1 and replaces the list, so the
				// deleted row disappears.
				mView.onRefresh();
				}
			@Override
			public void onSuccess(List result) {
				mView.dismissLoading();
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
		this.model.deleteMessage(messageId,callback);
	}

	/**
	 * No loading dialog is shown here; the view's own pull-to-refresh and load-more indicators
	 * cover this request.
	 */
	private void messageListFromServer(final int page, final int pageSize, final boolean ifClear) {
		Callback<MsgBorad> callback = new Callback<MsgBorad>() {
			@Override
			public void onSuccess(MsgBorad result) {
			}

			@Override
			public void onSuccess(List<MsgBorad> result) {
				stopLoading(true);
				// A clearing load replaces data and rebinds the adapter on it. Later pages are
				// appended to data only, without a rebind.
				if (ifClear) {
					data.clear();
					data.addAll(result);
					mView.bindAdapter(data);
				} else {
					data.addAll(result);
				}
				mView.setPullLoadFooter();
			}


			@Override
			public void onServerError(int errorCode, String errorInfo) {
				stopLoading(false);
				mView.showToast(errorInfo);
			}

			@Override
			public void onHttpError(String errorInfo) {
				stopLoading(false);
				// Shows fixed network-error text instead of the HTTP layer's message.
				mView.showToast("网络错误");
			}

		};
		this.model.getMessageList(page, pageSize,callback);
	}


	/**
	 * Ends load-more and passes the outcome on to stopRefresh.
	 */
	private void stopLoading(boolean ifSuccess) {
		mView.stopLoad();
		mView.stopRefresh(ifSuccess);
	}
}
