/*
 * Shows a paged list of teacher notices loaded from a web service, with pull-to-refresh and
 * load-more. onCreateView inflates the layout, binds the views, wires the listeners, and then
 * initData builds the list and adapter and requests page 1. Each request sends currentPage and
 * advances it. The fetch callback appends each page through showLoadDate. A refresh sets the page
 * back to 1 and sets isRefresh, so the next successful response clears the rows first. Tapping a
 * row opens the write activity with that notice. The action sheet's delete option calls the
 * service and removes the row when the call succeeds.
 */
package com.galteria.education.teacher.ui.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.TeacherNews;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses the lint check for fragments built with arguments: the screen builds this one through
 * the three-argument constructor, and Android recreates it through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class TeacherReceiveFragment extends BaseFragment
		implements
			ActionSheet.ActionSheetListener,
			SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The bound fields are assigned by ButterKnife.bind in onCreateView, so they are null before
	 * that call.
	 */
	@Bind(R.id.list)
	AutoLoadListView list;

	protected ListAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so adding to it or clearing it and then calling
	 * notifyDataSetChanged changes the rows shown.
	 */
	private List<TeacherNews> schoolNewsList;
	@Bind(R.id.sv_no_content)
	LinearLayout sv_no_content;

	@Bind(R.id.swipe_container)
	SwipeRefreshLayout swipe_container;

	/**
	 * While true, the next non-empty successful page replaces the rows instead of being appended
	 * to them. It starts true, so the first load also clears the list.
	 */
	private boolean isRefresh = true;
	
	/**
	 * Android uses this constructor when it recreates the fragment.
	 */
	public TeacherReceiveFragment() {
	}

	public TeacherReceiveFragment(BaseApplication application,
			Activity activity, Context context) {
		super(application, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater
				.inflate(R.layout.fragment_teacher_new_send, container, false);
		// Binding must happen before setListener and initData, because both of them use the bound
		// views.
		ButterKnife.bind(this, mView);
		setListener();
		initData();
		return mView;
	}

	protected void showLoadDate(List<TeacherNews> newsList_) {
		// A page shorter than the 10 rows requested in loadData is treated as the last page. For
		// example, 7 rows set the footer to TheEnd, while exactly 10 rows set it to Idle, so
		// another page can still be requested.
		if (newsList_.size() < 10) {
			list.setState(LoadingFooter.State.TheEnd);
		} else {
			list.setState(LoadingFooter.State.Idle);
		}

		schoolNewsList.addAll(newsList_);
		mAdapter.notifyDataSetChanged();
	}

	protected void setListener() {
		swipe_container.setOnRefreshListener(this);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped notice goes in a bundle with type 2 and modify set to true, and the
				// bundle is passed to the write activity.
				schoolNews = (TeacherNews) mAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("news", schoolNews);
				bundle.putInt("type", 2);
				bundle.putBoolean("modify", true);
				startActivity(SchoolNewsWriteActivity.class, bundle);
			}
		});

		list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				loadData();
			}
		});
	}

	@Override
	protected void initData() {

		currentPage = 1;
		swipe_container.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		schoolNewsList = new ArrayList<TeacherNews>();
		mAdapter = new ListAdapter(schoolNewsList);
		list.setAdapter(mAdapter);

		showLoadingDialog();

		// The school and user ids come from the session user and are reused by every later page
		// request.
		schoolId = Session.getUser().getSchoolId();
		userId = Session.getUser().getUserId();
		loadData();
	}

	private int currentPage = 1;
	private int schoolId = 0;
	private int userId = 0;

	private void loadData() {
		// The arguments are the school id as a string, "1", the user id, the page and a page size
		// of 10. The post-increment sends the current page and then advances it, so the first call
		// sends 1 and leaves 2 for the next request.
		requestWebService(
				"NoticeServiceImpl",
				"findTeacherNotice",
				new Object[]{"" + schoolId , "1" , userId ,currentPage++, 10},onFindSchoolNewsListener);
	}

	/**
	 * Row position that the delete option and its success callback both act on.
	 */
	private int index_ = 0;
	/**
	 * 操作提示框
	 */
	public void showActionSheet() {
		ActionSheet
				.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("删除")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 is the single non-cancel button set in showActionSheet.
		switch (index) {
			case 0 :
				deleteSchoolNews(schoolNewsList.get(index_));
			break;
		}
	}

	private TeacherNews schoolNews = null;

	/**
	 * 删除通知
	 * 
	 * @param schoolNews
	 *            待删除的通知
	 */
	private void deleteSchoolNews(TeacherNews schoolNews) {
		// Every parameter is sent as a string: the notice's type id, the user id, the user name
		// and the notice id.
		requestWebService("NoticeServiceImpl",
				"deleteNoticeLog", 
				new String[]{""+schoolNews.getTypeId(),Session.getUser().getUserId()+"",Session.getUser().getUserName(),schoolNews.getNoticeId()}, onDeleteNewsListener);
		
	}

	private BaseWebservice.OnCallbackListener onFindSchoolNewsListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			// The dialog and the refresh spinner are both stopped before the state is checked, so
			// they end whatever the outcome.
			dismissLoadingDialog();
			swipe_container.setRefreshing(false);
			switch (state) {
				case 1 :
					try {
						swipe_container.setRefreshing(false);
						// A null result or the literal text "null" is taken as no response and
						// changes nothing.
						if (result != null && !result.equals("null")) {
							JSONObject jo = new JSONObject(result.toString());
							Type typeOfDest = new TypeToken<List<TeacherNews>>() {
							}.getType();
							Result<TeacherNews> schoolInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
							if (schoolInfo.isSuccess()) {
								ArrayList<TeacherNews> newsList = schoolInfo.getData();
								// An empty page during a refresh shows the empty view and clears
								// the rows. An empty page during load-more falls through to
								// showLoadDate, which sets the footer to TheEnd.
								if (Tools.isEmpty(newsList) && isRefresh) {
									sv_no_content.setVisibility(View.VISIBLE);
									showCustomToast("无教师通知数据");
									schoolNewsList.clear();
									mAdapter.notifyDataSetChanged();
									return;
								}
								// This runs on the first non-empty page after a refresh: it hides
								// the empty view, drops the old rows and clears the flag so later
								// pages are appended.
								if(isRefresh){
									sv_no_content.setVisibility(View.GONE);
									list.setVisibility(View.VISIBLE);
									schoolNewsList.clear();
									isRefresh = false;
								}
								showLoadDate(newsList);
							} else {
								// A generic load-error toast is used when the server sends no
								// message.
								if (Tools.isEmpty(schoolInfo.getMessage())) { 
									showCustomToast("加载教师通知出错，请稍后再试");
								} else {
									showCustomToast(schoolInfo.getMessage());
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// States -1 and 0 both show the network-failure toast.
				case -1 :
					showCustomToast("网络连接失败");
					break;
				case 0 :
					showCustomToast("网络连接失败");
					break;
				default :
					break;
			}
		}
	};

	private BaseWebservice.OnCallbackListener onDeleteNewsListener = new BaseWebservice.OnCallbackListener() {
		@Override
		public void onCallback(Object result, int state) {
			switch (state) {
				case 1 :
					try {
						if (result != null && !result.equals("null")) {
							JSONObject jo = new JSONObject(result.toString());
							// Success is read from the "isSuccess" boolean. The row at index_ is
							// removed from the shared list only on success.
							if (jo.getBoolean("isSuccess")) {
								dismissLoadingDialog();
								showCustomToast("删除成功");
								schoolNewsList.remove(index_);
								mAdapter.notifyDataSetChanged();
							}else {
								dismissLoadingDialog();
								showCustomToast("删除出错，请重试");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadingDialog();
					}
					break;
				case -1 :
					dismissLoadingDialog();
					showCustomToast("网络连接失败");
					break;
				case 0 :
					dismissLoadingDialog();
					showCustomToast("网络连接失败");
					break;
				default :
					dismissLoadingDialog();
					break;
			}
		}
	};
	
	@Override
	public void onRefresh() {
		// The page is reset and the flag set before loading, so the response starts again at page
		// 1 and replaces the current rows.
		currentPage = 1;
		isRefresh = true;
		loadData();
	}
	
	/**
	 * Serves rows straight from the list it was given, read by reference, so changes made to that
	 * list show after notifyDataSetChanged.
	 */
	protected class ListAdapter extends BaseAdapter {
		private List<TeacherNews> newsList;

		public ListAdapter(List<TeacherNews> newsList) {
			this.newsList = newsList;
		}

		public int getCount() {
			return newsList.size();
		}

		/**
		 * Swaps the backing list reference and redraws at once.
		 */
		public void setData(List<TeacherNews> newsList) {
			this.newsList = newsList;
			notifyDataSetChanged();
		}

		public Object getItem(int position) {
			return newsList.get(position);
		}

		/**
		 * The row id is simply the position.
		 */
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row view is inflated only when there is none to reuse. Reused views get their
			// holder back from the tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_school_news_item, null);
				holder = new ViewHolder();
				/* 得到各个控件的对象 */
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_school_news_time);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_school_news_title);
				holder.author = (TextView) convertView
						.findViewById(R.id.tv_school_news_user);
				holder.action = (ImageView) convertView
						.findViewById(R.id.iv_school_news_action);
				// The action icon is hidden once, when the view is created. A reused view keeps it
				// hidden, because getView never shows it.
				holder.action.setVisibility(View.GONE);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/* 设置资源 */
			final TeacherNews result = newsList.get(position);
			// Every bound field is set for each position, so a reused view never shows the
			// previous row's text.
			holder.author.setText(result.getCreatorName());		
			holder.title.setText(result.getNewsTitle());
			holder.time.setText(result.getReleaseTime());
			
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView time;
			TextView author;
			ImageView action;
			ImageView userPhoto;
		}
	}

}
