/*
 * Shows a paged list of micro-courses fetched through CourseModel, either public or the teacher's
 * own resources, and optionally narrowed by teacher, category, popularity or release time picked
 * in a search screen. Every fetch builds a CourseBean from the shared page, pageSize and common
 * fields, while flag records which query ran last so onLoadMore can request the next page of that
 * same query. The response callback either replaces courseList and rebinds the adapter, or appends
 * to it. Tapping an item opens a bottom popup that can download the course file into the SDCARD
 * folder, open a downloaded copy, delete the local copy, or (in own resources) remove the course
 * on the server. Download events reach mDownloadListener and are posted as messages to mHandler,
 * which drives a progress dialog and stores finished downloads through DBManager.
 */
package com.galteria.education.teacher.ui.microcourse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.CourseAdapter;
import com.galteria.education.teacher.bean.CourseBean;
import com.galteria.education.teacher.ui.PlayAudioActivity;
import com.galteria.education.teacher.ui.microcourse.activity.ReleaseCourseActivity;
import com.galteria.education.teacher.ui.microcourse.activity.SearchActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.FileUtils;
import com.galteria.education.teacher.utils.Logger;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadListener;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTask;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTaskManager;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.CourseModel;
import com.galteria.education.teacher.widget.DialogMessage;
import com.galteria.education.teacher.widget.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MicroCourseFragment extends BaseFragment implements XListView.IXListViewListener {

	private TextView tv_upload, tv_search, tv_common_course, tv_myresource;
	private XListView listView;
	private CourseAdapter mAdapter;
	private View tip_commonresource, tip_myresource;
	/**
	 * One model serves both list and remove requests; its outstanding requests are cancelled in
	 * onDestroy.
	 */
	private CourseModel model = new CourseModel();
	/**
	 * One-based page number: reset to 1 before every full reload, raised in onLoadMore and lowered
	 * again when an appending request fails.
	 */
	private int page =1;
	private int pageSize = 10;
	/**
	 * Backing list shared with the adapter: its contents are replaced on a reload and extended on
	 * load-more, and popup handlers index into it.
	 */
	private List<Course> courseList = new ArrayList<Course>();
	CourseBean bean;
	private final int REQUEST_SEARCH = 1009;
	/**
	 * Download folder ending in a separator; play, open and delete all look here for the file
	 * named after the last URL segment.
	 */
	String SDCARD = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "education" + File.separator;
	private int position;
	private DBManager mDBManager;
	// 标识从什么地方调用的接口
	private int flag = 1;

	/**
	 * These three hold the last search arguments so onLoadMore can repeat the same filtered query
	 * for later pages.
	 */
	private int teacherId;
	private String category;
	private String releaseTime;
	private int common = 0;// 0代表查询公共资源 1代表查询我的资源
	private int whitchView = 19;// 19代表公共资源 20代表我的资源
	private boolean isFinished;
	/**
	 * Set before a search-result fetch so the success callback does not rebuild courseName from
	 * filtered results; cleared after every success.
	 */
	private boolean noNeed = false;
	/**
	 * Up to three distinct media-type labels found in own resources, passed to SearchActivity.
	 */
	ArrayList<String> courseName = new ArrayList<String>();
	/**
	 * The task and course of the latest started download; the handler reads both when the finish
	 * message arrives.
	 */
	private DownloadTask downloadTask6;
	private Course downloadCourse;
	public MicroCourseFragment() {
	}

	public MicroCourseFragment(BaseApplication application, Activity context,
			Context mContext) {
		super(application, context, mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		model.cancelAllRequest();
	}

	@SuppressLint("ValidFragment")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_microcource, container, false);
		// Views must be looked up before listeners are attached; the first fetch waits until
		// onViewCreated.
		findViewById();
		initData();
		setListener();
		return mView;
	}

	private void setListener() {
		listView.setXListViewListener(this);
		// Load-more starts enabled; setPullLoadFooter turns it off once a page comes back short.
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list reports positions one higher than the matching courseList index, so one
				// is subtracted here; position is kept because the delete handler acts on
				// courseList.get(position), the last item tapped.
				position = i - 1;
				showPopwindow(tv_upload, courseList.get(i - 1));
			}
		});
		tv_common_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switching to public resources resets paging and reloads through getAllData,
				// which also sets flag to 1 so load-more continues the unfiltered list.
				common = 0;
				whitchView = 19;
				tv_common_course.setTextColor(Color.parseColor("#FF9B17"));
				tv_myresource.setTextColor(Color.parseColor("#000000"));
				page = 1;
				tip_commonresource.setVisibility(View.VISIBLE);
				tip_myresource.setVisibility(View.INVISIBLE);
				getAllData(true);
			}
		});
		tv_myresource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same as the public tab but with common = 1, so results are the teacher's own
				// resources.
				common = 1;
				whitchView = 20;
				tv_common_course.setTextColor(Color.parseColor("#000000"));
				tv_myresource.setTextColor(Color.parseColor("#FF9B17"));
				tip_commonresource.setVisibility(View.INVISIBLE);
				tip_myresource.setVisibility(View.VISIBLE);
				page = 1;
				getAllData(true);
			}
		});
		tv_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ReleaseCourseActivity.class);
				// Request code 2: an OK result switches to own resources and reloads in
				// onActivityResult.
				startActivityForResult(intent, 2);
			}
		});

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// The current tab (0 or 1) is passed as "type"; the type labels are sent only for
				// own resources.
				intent.putExtra("type", common);
				if (common == 1) {
					intent.putExtra("courseName", courseName);
				}
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * Scans courses in order, mapping each URL extension to a label ("视频" video for mp4/swf, "音频"
	 * audio for mp3/m4a, "文档" document for ppt/pptx/doc/docx), adding each label once and stopping
	 * after three. Other extensions add nothing. Example: a.mp4, b.swf, c.mp3 give ["视频", "音频"].
	 * The field is replaced with a new list on each call.
	 */
	private ArrayList<String> getCourseName(List<Course> courses) {
		courseName = new ArrayList<String>();
		if (courses == null || courses.size() == 0)
			return courseName;
		for (int i = 0; i < courses.size() && courseName.size() < 3; i++) {
			if (courses.get(i).url.endsWith("mp4")
					|| courses.get(i).url.endsWith("swf")) {
				if (!courseName.contains("视频")) {
					courseName.add("视频");
				}
			} else if (courses.get(i).url.endsWith("mp3")
					|| courses.get(i).url.endsWith("m4a")) {
				if (!courseName.contains("音频")) {
					courseName.add("音频");
				}
			} else if (courses.get(i).url.endsWith("pptx")
					|| courses.get(i).url.endsWith("ppt")
					|| courses.get(i).url.endsWith("docx")
					|| courses.get(i).url.endsWith("doc")) {
				if (!courseName.contains("文档")) {
					courseName.add("文档");
				}
			}
		}
		return courseName;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Search result: the "type" extra chooses the query, and noNeed keeps the labels built
		// from the unfiltered own list.
		if (resultCode == getActivity().RESULT_OK && requestCode == 1) {
			String type = data.getStringExtra("type");
			noNeed = true;
			refreshCourse(type, data);
		}
		// After a course is released, the own-resources tab is selected and its first page
		// reloaded.
		if (resultCode == getActivity().RESULT_OK && requestCode == 2) {
			common = 1;
			whitchView = 20;
			tv_common_course.setTextColor(Color.parseColor("#000000"));
			tv_myresource.setTextColor(Color.parseColor("#FF9B17"));
			tip_myresource.setVisibility(View.VISIBLE);
			tip_commonresource.setVisibility(View.INVISIBLE);
			page = 1;
			getAllData(true);
		}
	}

	private void refreshCourse(String type, Intent data) {
		// Any type other than the three named cases falls to the release-time query.
		switch (type) {
		case "teacher":
			// Defaults to -1 when absent, the same value getAllData sends to mean no teacher
			// filter.
			teacherId = data.getIntExtra("teacherId", -1);
			page = 1;
			getCourseByTeacherId(teacherId, true);
			break;
		case "catagory":
			category = data.getStringExtra("catagory");
			page = 1;
			getCourseByCatagory(category, true);
			break;
		case "hot":
			page = 1;
			getCourseByHot(true);
			break;
		default:
			releaseTime = data.getStringExtra("releaseTime");
			page = 1;
			getCourseByTime(releaseTime, true);
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getAllData(true);
	}

	/**
	 * Each query method sets flag, then calls getCourseList with fixed filters; the hot argument
	 * is 0 for all and time, -1 for teacher and category, 1 for hot. Example: getCourseByHot on
	 * page 3 sends teacherId -1, hot 1, category null, page 3, pageSize 10.
	 */
	private void getAllData(boolean ifclear) {
		flag = 1;
		getCourseList("", -1, 0, "", common, "", page, pageSize, ifclear);
	}

	private void getCourseByTeacherId(int teacherId, boolean ifclear) {
		flag = 2;
		getCourseList("", teacherId, -1, "", common, "", page, pageSize, ifclear);
	}

	private void getCourseByCatagory(String catagory, boolean ifcear) {
		flag = 3;
		getCourseList("", -1, -1, catagory, common, "", page, pageSize, ifcear);
	}

	private void getCourseByHot(boolean ifclear) {
		flag = 4;
		getCourseList("", -1, 1, "", common, "", page, pageSize, ifclear);
	}

	private void getCourseByTime(String releaseTime, boolean ifclear) {
		flag = 5;
		getCourseList("", -1, 0, "", common, releaseTime, page, pageSize, ifclear);
	}

	@Override
	protected void initData() {
		mDBManager = DBManager.getInstance(getActivity());
	}

	private void findViewById() {
		tv_upload = (TextView) mView.findViewById(R.id.tv_upload);
		tv_search = (TextView) mView.findViewById(R.id.tv_search);
		listView = (XListView) mView.findViewById(R.id.list);
		tv_common_course = (TextView) mView.findViewById(R.id.tv_common_course);
		tv_myresource = (TextView) mView.findViewById(R.id.tv_myresource);
		tip_commonresource = mView.findViewById(R.id.tip_commonresource);
		tip_myresource = mView.findViewById(R.id.tip_myresource);
		tip_myresource.setVisibility(View.INVISIBLE);

	}

	/**
	 * The result callback captures common and ifclear as they were at request time, so a tab
	 * switch before the reply does not change how that reply is handled.
	 */
	private void getCourseList(String name, int teacherId, int hot, String catagory, final int common, String releaseTime, int pege, int pageSize, final boolean ifclear) {
		Callback<Course> callback = new Callback<Course>() {
			@Override
			public void onSuccess(List<Course> result) {
				stopLoading(true);
				// Type labels are rebuilt only from own-resource lists that did not come from a
				// search.
				if (common == 1 && !noNeed) {
					getCourseName(result);
				}
				noNeed = false;
				// A reload builds a new adapter so the current whitchView is applied; an append
				// only extends the list the existing adapter already holds.
				if (ifclear) {
					courseList.clear();
					courseList.addAll(result);
					bindAdapter(courseList);
				} else {
					courseList.addAll(result);
				}
				setPullLoadFooter();

			}

			@Override
			public void onServerError(int code, String msg) {
				stopLoading(false);
				// Only appends roll the page back, so the next load-more asks for the same page
				// again.
				if (!ifclear) page--;
				showShortToast(msg);
			}

			@Override
			public void onHttpError(String msg) {
				stopLoading(false);
				if (!ifclear) page--;
				showShortToast("网络错误");
			}

			@Override
			public void onSuccess(Course course) {

			}
		};
		// Empty name and category are sent as null.
		if (name.equals(""))
			name = null;
		if (catagory.equals(""))
			catagory = null;
		bean = new CourseBean(name, teacherId, hot, catagory, pege, pageSize, common, releaseTime);
		model.getCourseList(bean, callback);
	}

	private void stopLoading(boolean ifSuccess) {
		listView.stopRefresh(ifSuccess);
		listView.stopLoadMore();
	}

	private void bindAdapter(List<Course> data) {
		mAdapter = new CourseAdapter(data, getActivity());
		mAdapter.setWhitchView(whitchView);
		listView.setAdapter(mAdapter);
	}

	/**
	 * More pages are assumed while the list holds at least page * pageSize items. Example: page 2,
	 * pageSize 10: 15 items gives 15 < 20, so load-more is disabled; 20 items keeps it on. An
	 * empty list uses setPullLoadEnableOld(false) instead.
	 */
	public void setPullLoadFooter() {
		if (courseList.size() < page * pageSize) {
			if (courseList.size() < 1) {
				listView.setPullLoadEnableOld(false);
			} else {
				listView.setPullLoadEnable(false);
			}
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	public void showPopwindow(TextView parent, final Course course) {
		LayoutInflater inflate = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.coursepopwindow, null);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		final TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
		// Label depends on download state: "下载" download if not downloaded, otherwise "播放" play,
		// or "打开" open for doc/ppt files. Later branches compare against these texts.
		tv_normal.setText(course.ifDownload ? "播放" : "下载");
		if(tv_normal.getText().equals("播放") && (course.url.endsWith("docx")||course.url.endsWith("pptx")||
				course.url.endsWith("doc")||course.url.endsWith("ppt")))
			tv_normal.setText("打开");
		tv_normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (tv_normal.getText().equals("下载")) {
					final String url = course.url;
					// Only http and https URLs are downloaded; anything else shows a toast and
					// keeps the popup open.
					boolean isUrl = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
					if (!isUrl) {
						Toast.makeText(mContext, "下载地址无法使用", Toast.LENGTH_SHORT).show();
						return;
					}
					downloadCourse = course;
					downloadTask6 = new DownloadTask(url, SDCARD,
							url.substring(url.lastIndexOf("/")),
							url.substring(url.lastIndexOf("/")), null);
					DownloadTaskManager.getInstance(getActivity()).registerListener(downloadTask6, mDownloadListener);
					DownloadTaskManager.getInstance(getActivity()).startDownload(downloadTask6);
					window.dismiss();
				} else {
					String path = course.url;
					// Keeps only the part after the last slash, e.g. "a.mp4", joined to SDCARD to
					// find the local copy.
					path = path.substring(path.lastIndexOf("/") + 1);
					if (course.url.endsWith("mp4")) {
						FileUtils.openLocalVideo(SDCARD + path, getActivity(), course.name);
					} else if (course.url.endsWith("docx")||course.url.endsWith("pptx")||
							course.url.endsWith("doc")||course.url.endsWith("ppt")) {
						FileUtils.opneLocalFile(SDCARD + path, getActivity());
					} else if (course.url.endsWith("swf")) {
						AppUtil.readHtml(getActivity(), SDCARD + path);
					} else {
						Intent intent = new Intent(getActivity(),
								PlayAudioActivity.class);
						intent.putExtra("playName", course.name);
						intent.putExtra("playPath", SDCARD + path);
						startActivity(intent);
					}
				}
				window.dismiss();
			}
		});
		View line2 = view.findViewById(R.id.line2);
		TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
		// The local-delete option appears only for downloaded courses; otherwise it and its
		// divider are hidden.
		if (tv_normal.getText().equals("播放")||tv_normal.getText().equals("打开")) {
			tv_abnormal.setText("删除已下载的微课");
		} else {
			tv_abnormal.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
		tv_abnormal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Acts on courseList.get(position), the item last tapped, not on the course
				// argument. The database record is removed first; the course is then marked not
				// downloaded whether or not a file was deleted.
				mDBManager.deleteCourse(courseList.get(position));
				String url = courseList.get(position).url;
				int index = url.lastIndexOf("/");
				String path = url.substring(index + 1);
				Log.e("path", path);
				if (deleteFile(SDCARD + path)) {
					showShortToast("删除成功");
					courseList.get(position).ifDownload = false;
					mAdapter.notifyDataSetChanged();
				} else {
					showShortToast("已经删除");
					courseList.get(position).ifDownload = false;
					mAdapter.notifyDataSetChanged();
				}
				window.dismiss();
			}
		});
		View line3 = view.findViewById(R.id.line3);
		TextView tv_deletemyres = (TextView) view.findViewById(R.id.tv_deletemyres);
		// Server-side removal is offered only in own resources and goes through a confirmation
		// dialog.
		if (common == 1) {
			line3.setVisibility(View.VISIBLE);
			tv_deletemyres.setVisibility(View.VISIBLE);
			tv_deletemyres.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					window.dismiss();
					showDelDia(course.id);
				}
			});
		}
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				window.dismiss();
			}
		});
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Dims the activity to half opacity while the popup shows; the dismiss listener restores
		// full opacity.
		backgroundAlpha(getActivity(), 0.5f);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(getActivity(), 1f);
			}
		});
	}

	private void showDelDia(final Long id) {
		new AlertDialog.Builder(getActivity())
				.setTitle("温馨提示").setMessage("您确定要删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dia, int which) {
						removeCourse(id);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * On success, reloads page 1 of the unfiltered list through getAllData, which also resets flag
	 * to 1. Failures only show a toast.
	 */
	public void removeCourse(Long id) {
		Callback<?> callback = new Callback<Object>() {

			@Override
			public void onSuccess(List<Object> result) {

			}

			@Override
			public void onSuccess(Object o) {
				showShortToast("删除成功");
				page = 1;
				getAllData(true);
			}

			@Override
			public void onServerError(int code, String msg) {
				showShortToast(msg);
			}

			@Override
			public void onHttpError(String msg) {
				showShortToast("网络错误");
			}
		};
		model.removeCourse(id, (Callback<Object>) callback);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getAllData(true);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before dispatch; flag picks the same query as the last reload, this
		// time appending (ifclear false). Example: after a category search, flag 3 requests page 2
		// of that category.
		page++;
		switch (flag) {
		case 1:
			getAllData(false);
			break;
		case 2:
			getCourseByTeacherId(teacherId, false);
			break;
		case 3:
			getCourseByCatagory(category, false);
			break;
		case 4:
			getCourseByHot(false);
			break;
		case 5:
			getCourseByTime(releaseTime, false);
			break;
		}
	}

	/**
	 * Returns false when the path is missing, is a directory, or deletion fails; the caller then
	 * shows "已经删除" (already deleted).
	 */
	public boolean deleteFile(String filePath) {
		boolean result = false;
		File file = new File(filePath);
		if (file.isFile() && file.exists()) {
			result = file.delete();
		}
		return result;
	}

	/**
	 * Each callback only posts a message; mHandler, built with no Looper argument, runs its
	 * handling on the looper of the thread that constructed the fragment.
	 */
	private DownloadListener mDownloadListener = new DownloadListener() {


		@Override
		public void onDownloadFinish(String filepath) {//下载完成回调接口
			Logger.e("下载完成");
			mHandler.sendEmptyMessage(DOWNLOAD_FINISHED);
		}

		@Override
		public void onDownloadStart() {//下载开始回调接口
			Logger.e("下载开始");
			mHandler.sendEmptyMessage(DOWNLOAD_START);
		}

		@Override
		public void onDownloadPause() {//下载暂停回调接口
			mHandler.sendEmptyMessage(DOWNLOAD_OVER);
		}

		@Override
		public void onDownloadStop() {//下载停止回调接口
			mHandler.sendEmptyMessage(DOWNLOAD_OVER);
		}

		@Override
		public void onDownloadFail() {//下载失败回调接口
			mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			Logger.e("下载失败");
		}

		@Override
		public void onDownloadProgress(long finishedSize, long totalSize, int speed) {
			//下载中的进度的回调
			Message msg = new Message();
			msg.what = GET_PROGRESS;
			// Multiplying before dividing keeps the integer percentage. Example: 512 of 2048 bytes
			// gives 100 * 512 / 2048 = 25, shown as "25%".
			msg.obj = (100 * finishedSize / totalSize) + "%";
			mHandler.sendMessage(msg);
			Log.e("finishedSize:", finishedSize + "," + "totalSize:" + totalSize + "," + "speed:" + speed);
		}

	};
	/**
	 * Message codes for mHandler; each value is distinct so the switch can tell them apart.
	 */
	private final int GET_PROGRESS = 1009;
	private final int DOWNLOAD_OVER = 1100;
	private final int DOWNLOAD_START = 1008;
	private final int DOWNLOAD_FAILED = 1001;
	private final int DOWNLOAD_FINISHED = 2000;

	private DialogMessage mDialogMessage;
	/**
	 * DOWNLOAD_START creates and shows the dialog that every other case uses, so a start message
	 * must come first. Pause and stop just close the dialog without recording anything.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_OVER:
				mDialogMessage.dissmissDialog();
				break;
			case DOWNLOAD_FINISHED:
				isFinished = true;
				mDialogMessage.dissmissDialog();
				showShortToast("下载完成");
				// The finished task is removed from the manager.
				DownloadTaskManager.getInstance(getActivity()).deleteDownloadTask(downloadTask6);
				// Marks and stores the course whose download started.
				downloadCourse.ifDownload = true;
				mDBManager.insertCursor(downloadCourse);
				mAdapter.notifyDataSetChanged();
				// isFinished is true only while the finish message is being handled.
				isFinished = false;
				break;
			case DOWNLOAD_FAILED:
				mDialogMessage.dissmissDialog();
				showShortToast("下载出错");
				break;
			case GET_PROGRESS:
				mDialogMessage.setMessage(msg.obj.toString());
				break;
			case DOWNLOAD_START:
				mDialogMessage = new DialogMessage(getActivity());
				mDialogMessage.showDialog();
				break;
			}

		}

	};

}
