/*
 * Shows a paged list of morning check records filtered by one class or child from a spinner and an
 * optional date range. onCreateView binds the views, builds the date picker and adapter, fills the
 * spinner from the session user, and then asks for page one. The search button, pull-to-refresh
 * and the date fields feed into loadData, which picks the filter from the user type, checks the
 * dates and calls the web service. The callback parses the reply, clears the list when isRefresh
 * is set, and appends each page of ten. currentPage and isRefresh are shared between these
 * triggers and the callback.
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
import com.galteria.education.teacher.model.Medical;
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

/**
 * The lint warning is suppressed because the only constructor takes arguments.
 */
@SuppressLint("ValidFragment")
public class MorningCheckFragment extends
MorningCheckFragmentBase implements SwipeRefreshLayout.OnRefreshListener {
	
	@Bind(R.id.list)
    AutoLoadListView list;
	@Bind(R.id.swipe_container)
    SwipeRefreshLayout swipe_container;
	@Bind(R.id.sv_no_content)
	LinearLayout sv_no_content;
	
	@Bind(R.id.class_photo_spin)
    protected Spinner classSpin;
	@Bind(R.id.morningcheck_start_time_et)
    protected EditText startTime;//开始日期
	@Bind(R.id.morningcheck_end_time_et)
    protected EditText endTime;//结束日期
	/**
	 * For a given request only one of classId and studentNo is non-empty, and initLoad sets both
	 * before each call.
	 */
	private String classId;
	private String studentNo;
	
	/**
	 * A single picker serves both date fields, and textView records which field receives the
	 * picked date.
	 */
	private TimePopupWindow pwTime;
	private TextView textView;
	
	
	/**
	 * This is the page number for the next request. loadData increments it after sending, and
	 * search or refresh resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * When true, the next non-empty successful reply replaces the rows instead of appending to
	 * them.
	 */
	private boolean isRefresh = true;
	
	@SuppressLint("ValidFragment")
	public MorningCheckFragment(BaseApplication application, Activity activity, Context context) {
		super(application, activity, context);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_growup_morningcheck, container, false);
        
        // Binding must come first because every following step touches the bound views.
        ButterKnife.bind(this, mView);
        startTime.clearFocus();
        
        // initData has to run before loadData because it creates morningCheckList and mAdapter,
        // which the callback uses. initSpinner has to run before loadData because loadData reads
        // the spinner's selection.
        initData();
        setListener();
        
        initSpinner();
        loadData(true);
        return mView;
    }
    
    private void setListener(){
    	swipe_container.setOnRefreshListener(this);
    }
    
    @Override
    protected void initData() {
    	pwTime=new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// A null date empties the field that opened the picker.
				textView.setText(date==null?"":DateUtil.date2String(date));
			}
		});
        swipe_container.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipe_container.setOnRefreshListener(this);
        
        morningCheckList  = new ArrayList<Medical>();
        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);
    }
     /**
     * 加载晨检记录列表
     */
    protected void loadMorningCheck(List<Medical> newsList_) {
    	// A page shorter than ten ends paging. For example, 7 rows set TheEnd, while exactly 10
    	// rows set Idle even if no later page exists.
    	if (newsList_.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        morningCheckList.addAll(newsList_);
        
        mAdapter.notifyDataSetChanged();
    }
    
    private void loadData(boolean showLoad){	
    	initLoad();
    	String begin = startTime.getText().toString().trim();
		String end = endTime.getText().toString().trim();
		// Dates are compared only when both are filled in. A failed comparison returns before the
		// dialog and before currentPage is incremented.
		if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
			if (!DateUtil.contrastDate(begin, end)){
				showCustomToast("开始时间不能大于结束时间");
				return;
			}
		}
		if(showLoad){
			showLoadingDialog();
		}
		// The arguments go in this order: school id as text, classId, an empty value, studentNo,
		// an empty value, begin, end, page and page size 10. The page is post-incremented, so the
		// first call sends 1 and leaves 2.
		requestWebService("IHealthCareService", "findHealMedical", new Object[] {"" + Session.getUser().getSchoolId(),classId,"",studentNo,"",begin,end, currentPage++, 10}, onFindMorningCheckListener);
	
    }

	/**
	 * 判断是基于家长还是老师
	 */
	private void initLoad(){
		SysUser user = Session.getUser();
		// For this user type the spinner holds children, so its value is a student number.
		// Otherwise the spinner holds classes and its value is a class id.
		if(user.getUserTypeId()==Session.USER_TYPE_PATRIARCH){
			classId = "";
			studentNo = getSelSpinnerVal(classSpin);
		}else{
			studentNo = "";
			classId = getSelSpinnerVal(classSpin);
		}

	}
    
  //晨检记录查询结果的更新UI回调
    private BaseWebservice.OnCallbackListener onFindMorningCheckListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
        	// Progress is cleared before the switch so that every state stops both the dialog and
        	// the swipe spinner.
        	dismissLoadingDialog();
        	swipe_container.setRefreshing(false);
            switch (state) {
            // States -1 and 0 show the same failure toast, and any other state besides 1 only
            // clears progress.
            case -1:
                showCustomToast("网络连接失败");
                break;
            case 0:
                showCustomToast("网络连接失败");
                break;
            case 1:
                try {
                	swipe_container.setRefreshing(false);
                    // A null reply, or the text "null", leaves the list unchanged without any
                    // message.
                    if (result != null && !result.equals("null")) {
                        JSONObject jo = new JSONObject(result.toString());
                        Type type = new TypeToken<List<Medical>>(){}.getType();
                        Result<Medical> morningCheckInfo = WebserviceTools.getBeanList(jo, type, false);
                        if(!morningCheckInfo.isSuccess()){
                			if(Tools.isEmpty(morningCheckInfo.getMessage())){
                				showCustomToast("加载信息出错，请稍后再试");
                			}else{
                				showCustomToast(morningCheckInfo.getMessage());
                			}
                			// This break leaves the switch, so a failed result skips the list
                			// update.
                			break;
                		}
                        ArrayList<Medical> morningCheckList = morningCheckInfo.getData();
                        // An empty reply on a refresh clears the rows and shows the empty view. An
                        // empty later page falls through to loadMorningCheck, which marks the end
                        // of the list.
                        if(Tools.isEmpty(morningCheckList)&&isRefresh){
            				MorningCheckFragment.this.morningCheckList.clear();
            				mAdapter.notifyDataSetChanged();
            				sv_no_content.setVisibility(View.VISIBLE);
            				break;
            			}
            			// The first non-empty reply after a refresh hides the empty view and drops
            			// the old rows. Clearing isRefresh makes later pages append.
            			if(isRefresh){
            				sv_no_content.setVisibility(View.GONE);
            				list.setVisibility(View.VISIBLE);
            				MorningCheckFragment.this.morningCheckList.clear();
            				isRefresh = false;
            			}
                        loadMorningCheck(morningCheckList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showCustomToast("加载信息出错，请稍后再试");
                }
                break;
            }

        }
    };

	@Override
	public void onRefresh() {
		// The swipe gesture already shows its own spinner, so no loading dialog is requested.
		isRefresh = true;
		currentPage = 1;
		loadData(false);
	}



	/**
	 * 初始化班级学生下拉框
	 */
	private void initSpinner(){
		SysUser user = Session.getUser();
		if(user.getUserTypeId()==Session.USER_TYPE_PATRIARCH){
			List<Student> students = user.getStudentList();
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
			// With no children, the method toasts and returns, which leaves the spinner without an
			// adapter.
			if(students==null || students.size()==0){
				showCustomToast("获取小孩信息出错，请重试");
				return;
			}
			for(Student stu : students){
				// Each item's value is the student number and its label is the name, and
				// getSelSpinnerVal later reads that value.
				SpinnerItem item = new SpinnerItem(stu.getStudentNo(), stu.getStudentName());
				items.add(item);
			}
			ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(), R.layout.spinner_item, R.id.spinner_text, items);
			classSpin.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The first entry is preselected without animation, so studentNo or classId is ready
			// before the first loadData.
			classSpin.setSelection(0, false);
			studentNo = getSelSpinnerVal(classSpin);
		}else{

            List<Classes> classes = user.getClassesList();
            if(classes==null || classes.size()==0){
                showCustomToast("获取班级信息出错，请重试");
                return;
            }
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            for(Classes cla : classes){
                SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
                items.add(item);
            }
            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(), R.layout.spinner_item, R.id.spinner_text, items);
            classSpin.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            classSpin.setSelection(0, false);
            classId = getSelSpinnerVal(classSpin);
        }
	}

	@OnClick({R.id.btn_classes_work_search,R.id.morningcheck_start_time_et,R.id.morningcheck_end_time_et})
	protected void click(View view){
		// Search restarts at page one in refresh mode. Either date field opens the picker at the
		// bottom with today's date and records itself as the target.
		switch (view.getId()){
			case R.id.btn_classes_work_search:
				currentPage = 1;
			isRefresh = true;
			loadData(true);
			break;
			case R.id.morningcheck_start_time_et:
				pwTime.showAtLocation(startTime, Gravity.BOTTOM, 0, 0, new Date());
				textView=startTime;
				break;
			case R.id.morningcheck_end_time_et:
				pwTime.showAtLocation(endTime, Gravity.BOTTOM, 0, 0, new Date());
				textView=endTime;
				break;
		}
	}

	@OnFocusChange(R.id.morningcheck_start_time_et)
	protected void startTimeFocusChange(EditText view,boolean hasFocus){
		// Gaining focus also opens the picker, so the date can be chosen without a separate click.
		if(hasFocus){
			pwTime.showAtLocation(startTime, Gravity.BOTTOM, 0, 0, new Date());
			textView=startTime;
		}
	}

	@OnFocusChange(R.id.morningcheck_end_time_et)
	protected void endTimeFocusChange(EditText view,boolean hasFocus){
		if(hasFocus){
			pwTime.showAtLocation(endTime, Gravity.BOTTOM, 0, 0, new Date());
			textView=endTime;
		}
	}
}
