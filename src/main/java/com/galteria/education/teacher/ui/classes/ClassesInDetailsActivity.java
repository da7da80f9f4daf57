/*
 * Shows one news item passed in the intent and reports to the server that it was read. initData
 * shows a loading dialog, fires the addReadCount request with the item's notice id, and fills in
 * the title and content straight away without waiting for the reply. The callback only closes the
 * dialog and, on failure, shows a toast.
 */
package com.galteria.education.teacher.ui.classes;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.News;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;

import org.json.JSONObject;

public class ClassesInDetailsActivity extends BaseActivity {

	@Bind(R.id.iv_school_news_details_user)
	ImageView userPhoto;
	@Bind(R.id.tv_school_news_details_title)
	TextView tv_school_news_details_title;
	@Bind(R.id.tv_school_news_details_content)
	TextView tv_school_news_details_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classes_news_details);
		ButterKnife.bind(this);
		initData();
	}


	@Override
	protected void initData() {
		showLoadingDialog();
		// The intent must carry a News under "news"; its getNoticeId supplies the single request
		// argument.
		News news = (News) getIntent().getSerializableExtra("news");
		requestWebService("SchoolServiceImpl", "addReadCount", new String[]{news.getNoticeId()}, onReadCountAddListener);
		loadNewsDetails(news);
	}
	/**
	 * Created with the activity instance, so it already exists when onCreate reaches initData.
	 * Every branch dismisses the loading dialog. States -1 and 0, and a reply whose "success" is
	 * false, also show the network-failure toast. A null or "null" result, a parse error and any
	 * other state close the dialog silently.
	 */
	private BaseWebservice.OnCallbackListener onReadCountAddListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			switch (state) {

				case -1:
					dismissLoadingDialog();
					showCustomToast("网络连接失败");
					break;
				case 0:
					dismissLoadingDialog();
					showCustomToast("网络连接失败");
					break;

				case 1:
					try {
						if (result != null && !result.equals("null")) {
							JSONObject jsonObject = new JSONObject(result.toString());
							if (jsonObject.getBoolean("success")) {
								dismissLoadingDialog();
							} else {
								dismissLoadingDialog();
								showCustomToast("网络连接失败");
							}
						} else {
							dismissLoadingDialog();
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();
					}
					break;
				default:
					dismissLoadingDialog();
					break;
			}
		}
	};

	/**
	 * 加载基本信息
	 */

	private void loadNewsDetails(News news) {
		tv_school_news_details_title.setText(news.getNewsTitle());
		tv_school_news_details_content.setText(news.getContent());
	}

}
