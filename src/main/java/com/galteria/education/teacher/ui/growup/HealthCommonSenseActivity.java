/*
 * Lists health knowledge entries page by page, filtered by class, student name and an optional
 * date range. The class spinner is built from the user's children or the teacher's classes. Each
 * load reads the filters and sends a paged web service request. The shared callback clears or
 * extends evaluateList, which the adapter reads directly. currentPage and isRefresh carry state
 * between a request and its callback: a search or swipe resets both, and each response either
 * replaces the list or appends to it. An action sheet plus a confirmation dialog run a delete call
 * that removes the entry at the position held in delete.
 */
package com.galteria.education.teacher.ui.growup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.HealthModel;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.ActionSheet;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.HeaderView;
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HealthCommonSenseActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, ActionSheet.ActionSheetListener {
	/**
	 * Next page to request. loadData sends the current value and then increments it, so after a
	 * successful first load it holds 2.
	 */
	private int currentPage = 1;
	/**
	 * When true, the next response replaces the list instead of appending. The callback sets it
	 * back to false after the first non-empty page.
	 */
	private boolean isRefresh = true;

	/**
	 * Date field that receives the picked date. Only gaining focus sets it, to startEt or endEt.
	 */
	private TextView textView;
	private TimePopupWindow pwTime;

	/**
	 * Backing data for ListAdapter. New adapters reuse this same list, so clearing it empties the
	 * screen.
	 */
	protected List<HealthModel> evaluateList = new ArrayList<HealthModel>();
	
	@Bind(R.id.headerView)
	protected HeaderView headerView;

	@Bind(R.id.evaluate_spin)
	protected Spinner spinner;
	private String classId;
	@Bind(R.id.evaluate_start_time_et)
	protected EditText startEt;
	@Bind(R.id.evaluate_end_time_et)
	protected EditText endEt;
	@Bind(R.id.evaluate_name_et)
	protected EditText nameEt;

	@Bind(R.id.swipe_container)
	protected SwipeRefreshLayout swipe;
	@Bind(R.id.list)
	protected AutoLoadListView list;
	@Bind(R.id.sv_no_content)
	protected LinearLayout noContentLayout;

	protected ListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_common_sense);
		ButterKnife.bind(this);

		initData();
	}

	@Override
	protected void initData() {
		initSpinner();

		// The position maps straight into evaluateList, because the adapter draws its rows from
		// that same list in the same order.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				HealthModel healthModel = evaluateList.get(position);					
					bundle.putParcelable("healthModel", healthModel);
					startActivity(HealthCommonSenseAddActivity.class, bundle);

			}
		});

		// load_next监听
		list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				loadData(false);
			}
		});
		// Only the teacher user type gets the add button in the header.
		if(Session.getUser().getUserTypeId()==Session.USER_TYPE_TEACHER){
			headerView.setShowAdd(true);
		}

		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		mAdapter = new ListAdapter();
		list.setAdapter(mAdapter);
		// A single picker serves both date fields. onTimeSelect writes into whichever field
		// textView last pointed to.
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {

				// A null date clears the field.
				textView.setText(date == null ? "" : DateUtil.date2String(date));
			}
		});
		headerView.setOnAddClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    startActivity(HealthCommonSenseAddActivity.class);
			}
		});
		/** 界面加载完毕即加载数据 **/
		loadData(true);

	}

	@OnClick({ R.id.evaluate_start_time_et, R.id.evaluate_end_time_et,
			R.id.evaluate_search })
	protected void click(View view) {
		switch (view.getId()) {
		case R.id.evaluate_start_time_et:
			pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.evaluate_end_time_et:
			pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.evaluate_search:
			isRefresh = true;
			// A search starts over from page 1 and replaces the current list.
			currentPage = 1;
			loadData(true);

			break;
		}
	}

	@OnFocusChange(R.id.evaluate_start_time_et)
	protected void startTimeFocusChange(EditText view, boolean hasFocus) {
		// On focus loss nothing happens, so textView keeps the field that last gained focus.
		if (hasFocus) {
			pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0,
					new Date());
			textView = startEt;
		}
	}

	@OnFocusChange(R.id.evaluate_end_time_et)
	protected void endTimeFocusChange(EditText view, boolean hasFocus) {
		if (hasFocus) {
			pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
			textView = endEt;
		}
	}

	/**
	 * showLoad chooses the loading dialog. A swipe refresh or auto-load passes false and relies on
	 * its own indicator instead.
	 */
	private void loadData(boolean showLoad) {
		initLoad();
		String stuName = nameEt.getText().toString().trim();
		String begin = startEt.getText().toString().trim();
		String end = endEt.getText().toString().trim();

		// The request goes out when either date is blank or when DateUtil.contrastDate accepts the
		// pair. Otherwise only the toast is shown and no page is used up.
		if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)
				|| DateUtil.contrastDate(begin, end)) {
			if (showLoad) {
				showLoadingDialog();
			}
			// The last two arguments are the page number and a page size of 10. The post-increment
			// sends page 1 and leaves currentPage at 2.
			requestWebService("IHealthKnowledgeService",
					"findHealthKnowledge", new Object[] { "", classId, "",
							stuName, begin, end, currentPage++,
							10 }, onFindHealthCSListener);
			noContentLayout.setVisibility(View.GONE);
			// On a refresh, a fresh adapter is attached before the response arrives. It still
			// reads evaluateList, which the callback clears later.
			if (isRefresh) {
				mAdapter = new ListAdapter();
				list.setAdapter(mAdapter);
			}
		} else {
			showCustomToast("开始时间不能大于结束时间");
		}

	}

	private void initLoad() {
		// Re-reads the spinner's current choice so each request filters by the class selected at
		// that moment.
		classId = getSelSpinnerVal(spinner);
	}

	/**
	 * 如果身份是家长，则初始化小孩对应班级，否则初始化当前老师对应的班级 根据classList班级列表来添加到spinner中
	 */
	private void initSpinner() {
		// For a parent, each child becomes a spinner item keyed by that child's class id and
		// labelled with the child's name. Any other user gets one item per class. An empty or null
		// source only shows a toast and leaves classId unset.
		SysUser user = Session.getUser();
		if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
			List<Student> students = user.getStudentList();
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();

			if (students == null || students.size() == 0) {
				showCustomToast("获取小孩信息出错，请重试");
			} else {
				for (Student stu : students) {
					SpinnerItem item = new SpinnerItem(stu.getClassesId(),
							stu.getStudentName());
					items.add(item);
				}

				ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
						BaseApplication.getInstance(), R.layout.spinner_item,
						R.id.spinner_text, items);
				spinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Selects the first item without animation, so classId starts from the first child
				// or class.
				spinner.setSelection(0, false);
				classId = getSelSpinnerVal(spinner);
			}
		} else {
			List<Classes> classes = user.getClassesList();
			if (classes == null || classes.size() == 0) {
				showCustomToast("获取班级信息出错，请重试");
			} else {
				ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
				for (Classes cla : classes) {
					SpinnerItem item = new SpinnerItem(cla.getClassesId(),
							cla.getClassesName());
					items.add(item);
				}
				ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(
						BaseApplication.getInstance(), R.layout.spinner_item,
						R.id.spinner_text, items);
				spinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				spinner.setSelection(0, false);
				classId = getSelSpinnerVal(spinner);
			}
		}

	}

	// 评价列表结果回调
	private BaseWebservice.OnCallbackListener onFindHealthCSListener = new BaseWebservice.OnCallbackListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onCallback(Object result, int state) {
			// Clears both indicators up front so that every outcome below stops them.
			dismissLoadingDialog();
			swipe.setRefreshing(false);
			switch (state) {
			case 1:
				try {
					// A null result, or the text "null", ends handling silently: no rows change
					// and no toast appears.
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						Type typeOfDest = new TypeToken<List<HealthModel>>() {
						}.getType();
						Result<HealthModel> evaluateInfo = WebserviceTools
								.getBeanList(jo, typeOfDest, false);
						if (evaluateInfo.isSuccess()) {
							ArrayList<HealthModel> evaluateList = evaluateInfo
									.getData();
							// An empty page during a refresh shows the empty-state layout. An
							// empty page while appending falls through to loadMorningCheck
							// instead, which marks the list as ended.
							if (Tools.isEmpty(evaluateList) && isRefresh) {
								noContentLayout.setVisibility(View.VISIBLE);
								// 清空list
								HealthCommonSenseActivity.this.evaluateList
										.clear();
								mAdapter.notifyDataSetChanged();
							} else {
								if (isRefresh) {
									list.setVisibility(View.VISIBLE);
									noContentLayout.setVisibility(View.GONE);
									// 清空list
									HealthCommonSenseActivity.this.evaluateList
											.clear();
									isRefresh = false;
								}

								loadMorningCheck(evaluateList);
							}
						} else {
							String message = evaluateInfo.getMessage();
							if (Tools.isEmpty(message)) {
								showCustomToast("加载信息出错，请稍后再试");
							} else {
								showCustomToast(evaluateInfo
										.getMessage());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
					showCustomToast("加载信息出错，请稍后再试");
				}
				break;
			case -1:
			case 0:
				// Undoes the post-increment from loadData, so the next attempt asks for the same
				// page again.
				currentPage--;
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
				break;

			default:
				dismissLoadingDialog();
				break;
			}
		}

	};

	/**
	 * Appends one page of results and updates the footer. The footer state decides whether
	 * scrolling to the bottom loads another page.
	 */
	protected void loadMorningCheck(List<HealthModel> newsList_) {

		// A page shorter than the page size of 10 marks the end. For example, 7 rows give TheEnd,
		// while exactly 10 rows give Idle and allow one more request.
		if (newsList_.size() < 10) {
			list.setState(LoadingFooter.State.TheEnd);
		} else {
			list.setState(LoadingFooter.State.Idle);
		}
		evaluateList.addAll(newsList_);
		mAdapter.notifyDataSetChanged();
	}

	protected class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return evaluateList.size();
		}

		@Override
		public Object getItem(int position) {
			return evaluateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids shift when an entry is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// Inflates a row and caches its child views only for a new row. Recycled rows reuse
			// the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_health_common_sense_item, null);
				holder = new ViewHolder();
				holder.photo = (ImageView) convertView
						.findViewById(R.id.health_photo);
				holder.action = (ImageView) convertView
						.findViewById(R.id.health_action);
				holder.title = (TextView) convertView
						.findViewById(R.id.health_title);
				holder.className = (TextView) convertView
						.findViewById(R.id.health_class_name);
				holder.time = (TextView) convertView
						.findViewById(R.id.health_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.health_content);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HealthModel mContent = evaluateList.get(position);
			holder.title.setText(mContent.getTitle());
			holder.className.setText(mContent.getReceiveClassesName());
			holder.time.setText(mContent.getCreTime());
			holder.content.setText(mContent.getContent());
			// The action icon is hidden on every row.
			holder.action.setVisibility(View.GONE);

			return convertView;
		}

		class ViewHolder {
			ImageView photo;
			ImageView action;
			TextView title;
			TextView className;
			TextView time;
			TextView content;
		}
	}

	/**
	 * Position in evaluateList of the entry to delete. Both the confirmation dialog and the delete
	 * callback read it.
	 */
	protected int delete;
	private BaseWebservice.OnCallbackListener onDeleteListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object result, int state) {
			dismissLoadingDialog();
			switch (state) {
			case 1:
				try {
					swipe.setRefreshing(false);
					if (result != null && !result.equals("null")) {
						JSONObject jo = new JSONObject(result.toString());
						// This callback reads the JSON "isSuccess" flag directly and does not
						// parse it into a Result.
						boolean isSuccess = jo.getBoolean("isSuccess");
						if (isSuccess) {
							dismissLoadingDialog();
							showCustomToast("删除成功");
							// Removes the entry by position, so the list must not change between
							// confirming and this response.
							evaluateList.remove(delete);
							mAdapter.notifyDataSetChanged();
						} else {
							dismissLoadingDialog();
							showCustomToast("删除失败，请重试");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadingDialog();
				}
				break;
			case -1:
			case 0:
				dismissLoadingDialog();
				showCustomToast("网络连接失败");
				break;

			default:
				dismissLoadingDialog();
			}
		}
	};

	/**
	 * Sends the user's name, the entry id and the user's id as a string.
	 */
	private void delete(String newId) {
		showLoadingDialog("正在删除");
		requestWebService("WeekEvaluateServiceImpl",
				"deleteEvaluateByNewIdAndUserIdLog",
				new Object[] { Session.getUser().getUserName(), newId,
						"" + Session.getUser().getUserId() }, onDeleteListener);
	}

	@Override
	public void onRefresh() {
		// A swipe works like a search, restarting at page 1 with the list replaced.
		isRefresh = true;
		currentPage = 1;
		loadData(false);
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
		case 0:
			showAlertDialog("提示", "是否要删除该评价？", "是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Looks up the entry's hkId at the position held in delete and sends
							// it to the delete call.
							HealthModel evaluate = evaluateList.get(delete);
							delete(evaluate.getHkId());
						}
					}, "否", null);
			break;
		}
	}

	/**
	 * The sheet has one extra button, "删除". Tapping it calls onOtherButtonClick with index 0,
	 * which opens the confirmation dialog.
	 */
	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles("删除")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}
}
