/*
 * Shows health check records as a paged list, filtered by the spinner (a child for the parent
 * role, a class otherwise), an optional name and a date range. onCreateView binds the views, fills
 * the spinner from the session user, then initData sets up pull-to-refresh, the date popup and
 * scroll-to-bottom loading before the first load. loadData asks the findBodyCheck web method for
 * pages of 10, and onFindHealthListener either replaces the list or appends to it. The fields
 * currentPage and isRefresh tie these together: search and pull-to-refresh reset both, the first
 * successful page clears isRefresh, and failed requests step currentPage back.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.Health;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.DateUtil;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HealthFragment extends HealthFragmentBase implements SwipeRefreshLayout.OnRefreshListener  {

	@Bind(R.id.list)
	AutoLoadListView list;
	@Bind(R.id.swipe_container)
	SwipeRefreshLayout swipe_container;
	@Bind(R.id.sv_no_content)
	LinearLayout sv_no_content;
	@Bind(R.id.health_spin)
	protected Spinner spinner;
	@Bind(R.id.health_start_time_et)
	protected EditText startTimeEt;
	@Bind(R.id.health_end_time_et)
	protected EditText endTimeEt;
	@Bind(R.id.health_name_et)
	protected EditText nameEt;

	/**
	 * Next page number to request, starting at 1; loadData advances it as the request is sent, and
	 * the callback steps it back on failure.
	 */
	private int currentPage = 1;
	/**
	 * Stays true from a reset until a page with rows arrives; while true, loadData re-reads the
	 * filters and the callback replaces the list instead of appending.
	 */
	private boolean isRefresh = true;
	private String studentId;
	private String classId;
	private TimePopupWindow pwTime;
	/**
	 * Date field that the popup writes into, set by the focus handlers.
	 */
	private TextView textView;
	private String stuName;
	/**
	 * begin and end hold the date filters read at the last refresh, so later pages use the same
	 * range.
	 */
	private String begin;
	private String end;

	
	@SuppressLint("ValidFragment")
	public HealthFragment(BaseApplication application, Activity activity, Context context) {
		super(application, activity, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_growup_health, container, false);
		ButterKnife.bind(this, mView);
		initSpinner();
		initData();
		return mView;
	}

	@Override
	protected void initData() {

		SysUser user = Session.getUser();
		// Parents filter by the child chosen in the spinner, so the name filter is hidden for
		// them.
		if(user.getUserTypeId()==Session.USER_TYPE_PATRIARCH){
			nameEt.setVisibility(View.GONE);
		}
		
		swipe_container .setColorScheme(
				android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipe_container.setOnRefreshListener(this);

		// healthList must exist before the adapter is attached, because the adapter's getCount
		// reads its size directly.
		healthList = new ArrayList<Health>();

		mAdapter = new HealthFragmentBase.ListAdapter();
		list.setAdapter(mAdapter);
		
		//修改时间组件
		pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A null date clears the field instead of writing text.
				textView.setText(date == null ? "" : DateUtil.date2String(date));
			}});
		
		// 滚动到底自动加载
		list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
			@Override
			public void onLoadNext() {
				loadData(false);
			}
		});

		// isRefresh starts true, so this first load reads the filters and shows the loading
		// dialog.
		loadData(true);
	}

	private void loadData(boolean showLoad) {
		// The spinner and filter fields are read only while a refresh is pending. Scroll-to-bottom
		// loads reuse the query of the last refresh.
		if (isRefresh) {
			initLoad();
			stuName = nameEt.getText().toString().trim();
			begin = startTimeEt.getText().toString().trim();
			end = endTimeEt.getText().toString().trim();
		}
		
		// The range check applies only when both dates are filled in; with either one empty the
		// request goes out with that bound blank.
		if(TextUtils.isEmpty(begin)||TextUtils.isEmpty(end)||DateUtil.contrastDate(begin, end)){
			if (showLoad)
				showLoadingDialog("正在加载...");
			// currentPage++ sends the current value and then advances it: after a reset the
			// request asks for page 1 and currentPage becomes 2, so the next scroll asks for page
			// 2. The page size of 10 must match the check in loadHealth.
			requestWebService("IBodyCheckService", "findBodyCheck",
					new Object[] { studentId, classId, stuName,begin,end,currentPage++, 10 },
					onFindHealthListener);
		}else{
			// No request is sent on this path, so no callback will stop the refresh indicator, and
			// currentPage is left as it was.
			swipe_container.setRefreshing(false);
			showCustomToast("开始时间不能大于结束时间");
		}
		
	}

	/**
	 * Sets exactly one of the two ids from the spinner and blanks the other, so the query filters
	 * by child or by class, never both.
	 */
	private void initLoad(){
		SysUser user = Session.getUser();
		if(user.getUserTypeId()==Session.USER_TYPE_PATRIARCH){//家长角色，根据小孩查询
			classId = "";
			studentId = getSelSpinnerVal(spinner);
		}else{//老师角色，根据班级查询
			studentId = "";
			classId = getSelSpinnerVal(spinner);
		}
	}
	
	private void loadHealth(List<Health> newHealthList) {
		// A short page means the server has nothing more, for example 25 records arrive as 10, 10
		// and 5, and the third sets TheEnd; a full page of 10 keeps the footer Idle, so one more
		// scroll is needed to find an empty page.
		if (newHealthList.size() < 10) {
			list.setState(LoadingFooter.State.TheEnd);
		} else {
			list.setState(LoadingFooter.State.Idle);
		}
		healthList.addAll(newHealthList);
		mAdapter.notifyDataSetChanged();
	}

	
	@Override
	public void onRefresh() {
		// Resets paging so loadData re-reads the filters and the callback replaces the list; no
		// dialog is shown because the swipe indicator already is.
		isRefresh = true;
		currentPage = 1;
		loadData(false);
	}
	
	@OnClick({ R.id.health_start_time_et,R.id.health_end_time_et,R.id.health_search})
	protected void click(View view) {
		switch (view.getId()) {
		case R.id.health_start_time_et:
			pwTime.showAtLocation(startTimeEt, Gravity.BOTTOM, 0, 0,new Date());
			break;
		case R.id.health_end_time_et:
			pwTime.showAtLocation(endTimeEt, Gravity.BOTTOM, 0, 0,new Date());
			break;
		case R.id.health_search:
			// Same reset as onRefresh, but shows the loading dialog since no swipe indicator is
			// visible.
			isRefresh = true;
			currentPage = 1;
			loadData(true);
			break;
		}
	}
	
	@OnFocusChange(R.id.health_start_time_et)
	protected void startTimeFocusChange(EditText view, boolean hasFocus){
		if(hasFocus){
			pwTime.showAtLocation(startTimeEt, Gravity.BOTTOM, 0, 0,new Date());
			textView = startTimeEt;
		}
	}
	
	@OnFocusChange(R.id.health_end_time_et)
	protected void endTimeFocusChange(EditText view, boolean hasFocus){
		if(hasFocus){
			pwTime.showAtLocation(endTimeEt, Gravity.BOTTOM, 0, 0,new Date());
			textView = endTimeEt;
		}
	}
	
	/**
	 * Must run before initData, because the first load reads the spinner through initLoad. When
	 * the session user has no children or classes, only a toast is shown and the spinner gets no
	 * adapter.
	 */
	private void initSpinner() {
		ArrayAdapter<SpinnerItem> adapter;
		SysUser user = Session.getUser();
		if(user.getUserTypeId()==Session.USER_TYPE_PATRIARCH){//家长角色
			List<Student>students = user.getStudentList();
			Student stu;
			SpinnerItem item;
			if (students != null && students.size() != 0) {
				ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
				for (int i = 0; i < students.size(); i++) {
					stu = students.get(i);
					item = new SpinnerItem(stu.getStudentId(), stu.getStudentName());
					items.add(item);
				}
				adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text,items);
				spinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// Selects the first entry without animation and seeds the id, so the first load
				// has a filter before any user choice.
				spinner.setSelection(0, false);
				studentId = getSelSpinnerVal(spinner);
				
			} else {
				showCustomToast("获取小孩信息出错，请重试");
			}
			
		}else{
			List<Classes> classes = user.getClassesList();
			Classes cla;
			SpinnerItem item;
			if (classes != null && classes.size() != 0) {
				ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
				for (int i = 0; i < classes.size(); i++) {
					cla = classes.get(i);
					item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
					items.add(item);
				}
				adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item, R.id.spinner_text,items);
				spinner.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				spinner.setSelection(0, false);
				classId = getSelSpinnerVal(spinner);
				
			} else {
				showCustomToast("获取班级信息出错，请重试");
			}
		}
		
	}
	
	
	private BaseWebservice.OnCallbackListener onFindHealthListener = new BaseWebservice.OnCallbackListener() {

		@Override
		public void onCallback(Object result, int state) {
			// The dialog and refresh indicator are dismissed for every state, including the early
			// returns below.
			dismissLoadingDialog();
			swipe_container.setRefreshing(false);
			switch (state) {
			// States -1 and 0 both undo the page advance, so the next attempt asks for the same
			// page again.
			case -1:
				currentPage--;
				showCustomToast("网络连接失败");
				break;
			case 0:
				currentPage--;
				showCustomToast("网络连接失败");
				break;
			case 1:
				try {
					// A null or "null" result returns with the list and page counter untouched.
					if (result == null || result.equals("null"))
						return;
					JSONObject jo = new JSONObject(result.toString());
					Type typeOfDest = new TypeToken<List<Health>>() {}.getType();
					Result<Health> HealthInfo = WebserviceTools.getBeanList(jo, typeOfDest,false);
					// Falls back to a generic message when the server reports failure without
					// text.
					if (!HealthInfo.isSuccess()) {
						if (Tools.isEmpty(HealthInfo.getMessage()))
							showCustomToast("加载信息出错，请稍后再试");
						else
							showCustomToast(HealthInfo.getMessage());
						return;
					}
					List<Health> healthList = HealthInfo.getData();
					// An empty first page shows the empty view and clears old rows; isRefresh
					// stays true. An empty later page falls through to loadHealth, which sets
					// TheEnd.
					if (Tools.isEmpty(healthList) && isRefresh) {
						sv_no_content.setVisibility(View.VISIBLE);
						HealthFragment.this.healthList.clear();
						mAdapter.notifyDataSetChanged();
						return;
					}
					
					/*初始化*/
					if(isRefresh){
						list.setVisibility(View.VISIBLE);
						sv_no_content.setVisibility(View.GONE);
						HealthFragment.this.healthList.clear();
						isRefresh = false;
					}
					loadHealth(healthList);
					
				} catch (Exception e) {
					// Any parse or display error undoes the page advance, so the same page is
					// requested again.
					currentPage--;
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
