/*
 * Shows a paged list of weekly evaluations that the user can filter by spinner choice, date range
 * and student name, refresh by pulling, extend by scrolling, and delete from. initData fills the
 * spinner from the session user, hooks up the list, refresh and date-picker listeners, then has
 * loadData request page one. Search, pull-to-refresh and result each reset currentPage to 1 and
 * isRefresh to true before calling loadData again. The web service answer arrives in
 * onFindEvaluateListener, which replaces the shared evaluateList on a refresh and appends to it
 * otherwise. Deletion runs from the base class's action sheet through a confirm dialog to delete
 * and onDeleteListener, keyed by the row index held in delete.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galteria.education.teacher.model.Evaluate;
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
import com.galteria.education.teacher.widget.LoadingFooter;
import com.pickerview.TimePopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 周评价
 */
@SuppressLint("ValidFragment")
public class EvaluateFragment extends EvaluateFragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.evaluate_spin) protected Spinner spinner;
    @Bind(R.id.evaluate_start_time_et) protected EditText startEt;
    @Bind(R.id.evaluate_end_time_et) protected EditText endEt;
    @Bind(R.id.evaluate_name_et) protected EditText nameEt;
    @Bind(R.id.swipe_container) protected SwipeRefreshLayout swipe;
    @Bind(R.id.list) protected AutoLoadListView list;
    @Bind(R.id.sv_no_content) protected LinearLayout noContentLayout;

    /**
     * classId is the spinner value sent with each request. studentId is set from the spinner only
     * for parent users in initSpinner, and is cleared for other users in initLoad.
     */
    private String classId, studentId;
    /**
     * One picker serves both date fields, and textView records which field receives the chosen
     * date.
     */
    private TimePopupWindow pwTime;
    /**
     * Set only by the focus handlers, so a picked date goes into whichever date field last gained
     * focus.
     */
    private TextView textView;
    /**
     * Page number for the next request. loadData sends the current value and then increments it,
     * so after page 1 is requested this holds 2 for the next scroll load.
     */
    private int currentPage = 1;
    /**
     * True while the next answer should replace the list rather than be appended to it. The first
     * non-empty answer sets it back to false.
     */
    private boolean isRefresh = true;

    @SuppressLint("ValidFragment")
    public EvaluateFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_growup_evaluate, container, false);
        // Views must be bound before initData, because initData reads the spinner, the list and
        // the text fields.
        ButterKnife.bind(this, mView);
        initData();
        return mView;
    }

    @Override
    protected void initData() {
        initSpinner();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // The chosen evaluation is handed to the detail screen as a Parcelable under the
                // key evaluate.
                Evaluate evaluate = evaluateList.get(position);
                bundle.putParcelable("evaluate", evaluate);
                startActivity(EvaluateDetailActivity.class, bundle);
            }
        });

        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Scroll loads leave currentPage and isRefresh unchanged, so each new page is
                // appended after the rows already shown.
                loadData(false);
            }
        });

        // 家长无老师功能，隐藏布局
        if (Session.getUser().getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            // Parent users have no name field, so they cannot enter a student name.
            nameEt.setVisibility(View.GONE);
        }

        // 设置SwipeRefreshLayout监听器
        swipe.setOnRefreshListener(this);
        // 设置下拉刷新进度条的颜色
        swipe.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);

        // YEAR_MONTH_DAY limits the picker to a date with no time part.
        pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A null date clears the field. Otherwise DateUtil formats the date, and that text
                // is what loadData later sends as begin or end.
                textView.setText((date == null ? "" : DateUtil.date2String(date)));
            }
        });
        // 加载第一页数据
        loadData(true);
    }

    @OnClick({ R.id.evaluate_start_time_et, R.id.evaluate_end_time_et, R.id.evaluate_search })
    protected void click(View view) {

        // The start and end fields open the picker. Search restarts paging at page 1 so that the
        // answer replaces the list.
        switch (view.getId()) {
        // 开始时间
            case R.id.evaluate_start_time_et:
                // The field that receives the picked date is set in startTimeFocusChange, not
                // here.
                pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.evaluate_end_time_et:
                pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.evaluate_search:
                isRefresh = true;
                currentPage = 1;
                loadData(true);
                break;
        }
    }

    @OnFocusChange(R.id.evaluate_start_time_et)
    protected void startTimeFocusChange(EditText et, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(startEt, Gravity.BOTTOM, 0, 0, new Date());
            textView = startEt;
        }
    }

    @OnFocusChange(R.id.evaluate_end_time_et)
    protected void endTimeFocusChange(EditText et, boolean hasFocus) {
        if (hasFocus) {
            pwTime.showAtLocation(endEt, Gravity.BOTTOM, 0, 0, new Date());
            textView = endEt;
        }
    }

    /**
     * Reads the filters, checks the date range, then posts a request for one page, which
     * onFindEvaluateListener handles when it arrives. showLoad controls the blocking loading
     * dialog; pull-to-refresh and scroll loads pass false.
     */
    private void loadData(boolean showLoad) {

        // Rereads classId from the spinner so a changed selection applies to this request.
        initLoad();

        String stuName = nameEt.getText().toString().trim();
        String begin = startEt.getText().toString().trim();
        String end = endEt.getText().toString().trim();

        // 开始时间不能大于结束时间
        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end) && !DateUtil.contrastDate(begin, end)) {
            showCustomToast("开始时间不能大于结束时间");
            swipe.setRefreshing(false);
            return;
        }
        
        if (showLoad) {
            showLoadingDialog();
        }
        
        // Arguments in order are user id, user type, student name, class id, begin, end, page and
        // page size 10. The page size must match the 10 that loadMorningCheck uses to detect the
        // last page.
        requestWebService("WeekEvaluateServiceImpl", "findWeekEvaluate", new Object[] { Session.getUser().getUserId() + "",
                Session.getUser().getUserTypeId() + "", stuName, classId, begin, end, currentPage++, 10 }, onFindEvaluateListener);

     // 初始化Adapter
        if (mAdapter == null) {
            mAdapter = new ListAdapter();
            list.setAdapter(mAdapter);
        }
    }

    // 初始化加载
    private void initLoad() {

        SysUser user = Session.getUser();
        // 家长
        if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            classId = "";
            classId = getSelSpinnerVal(spinner);
        } else {
            studentId = "";
            classId = getSelSpinnerVal(spinner);
        }
    }

    private void initSpinner() {
        SysUser user = Session.getUser();

        // 家长
        if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {

            final List<Student> students = user.getStudentList();
            List<SpinnerItem> items = new ArrayList<SpinnerItem>();
            // 加载小孩名称
            if (!(students == null || students.size() == 0)) {
                for (Student stu : students) {
                    SpinnerItem item = new SpinnerItem(stu.getClassesId(), stu.getStudentName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item,
                        R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Selecting item 0 without animation gives getSelSpinnerVal a value to read
                // straight away.
                spinner.setSelection(0, false);

                studentId = getSelSpinnerVal(spinner);

            } else {
                showCustomToast("获取小孩信息出错，请重试");
            }

        } else {
            List<Classes> classes = user.getClassesList();
            if (!(classes == null || classes.size() == 0)) {
                List<SpinnerItem> items = new ArrayList<SpinnerItem>();
                for (Classes cla : classes) {
                    SpinnerItem item = new SpinnerItem(cla.getClassesId(), cla.getClassesName());
                    items.add(item);
                }
                ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item,
                        R.id.spinner_text, items);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spinner.setSelection(0, false);

                classId = getSelSpinnerVal(spinner);

            } else {
                showCustomToast("获取班级信息出错，请重试");
            }
        }
    }

    /**
     * Appends one page to evaluateList and redraws the list. A page shorter than 10 rows means no
     * more data: 7 rows sets the footer to TheEnd, while exactly 10 sets Idle. In that case one
     * more scroll load may return an empty page, which then sets TheEnd.
     */
    protected void loadMorningCheck(List<Evaluate> newList) {

        // 判断是否到末尾
        if (newList.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        evaluateList.addAll(newList);
        mAdapter.notifyDataSetChanged();
    }

    /** 加载周评价数据 */
    private BaseWebservice.OnCallbackListener onFindEvaluateListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();
            swipe.setRefreshing(false);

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
                        // A null result, or the literal text null, is ignored without any message.
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            Type typeOfDest = new TypeToken<List<Evaluate>>() {
                            }.getType();

                            // getBeanList parses the JSON into a Result whose data is typed by
                            // typeOfDest as a list of Evaluate.
                            Result<Evaluate> evaluateInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                            if (evaluateInfo.isSuccess()) {

                                // This local variable shadows the field, so the field is reached
                                // below as EvaluateFragment.this.evaluateList.
                                ArrayList<Evaluate> evaluateList = evaluateInfo.getData();

                                // 如果数据为空
                                if (Tools.isEmpty(evaluateList) && isRefresh) {
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    EvaluateFragment.this.evaluateList.clear();
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    
                                    // 如果刷新，清空list
                                    if (isRefresh) {
                                        list.setVisibility(View.VISIBLE);
                                        noContentLayout.setVisibility(View.GONE);
                                        EvaluateFragment.this.evaluateList.clear();
                                        // Clearing isRefresh here makes the following scroll loads
                                        // append their rows.
                                        isRefresh = false;
                                    }
                                    loadMorningCheck(evaluateList);
                                }

                            } else {
                                // Shows the server's message when there is one, and a generic
                                // load-error toast otherwise.
                                if (Tools.isEmpty(evaluateInfo.getMessage())) {
                                    showCustomToast("加载信息出错，请稍后再试");
                                } else {
                                    showCustomToast(evaluateInfo.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure is caught and reported as a load error.
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showCustomToast("加载信息出错，请稍后再试");
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        loadData(false);
    }

    /**
     * On success, removes the row at index delete and redraws the list. When isSuccess is false,
     * it asks the user to retry.
     */
    private BaseWebservice.OnCallbackListener onDeleteListener = new BaseWebservice.OnCallbackListener() {

        @Override
        public void onCallback(Object result, int state) {
            dismissLoadingDialog();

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

                        swipe.setRefreshing(false);
                        if (result != null && !result.equals("null")) {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // JSONObject.getBoolean throws if isSuccess is missing, and the catch
                            // below absorbs that without any message.
                            boolean success = jsonObject.getBoolean("isSuccess");
                            if (success) {
                                dismissLoadingDialog();
                                showCustomToast("删除成功");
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
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                showAlertDialog("提示", "是否要删除该评价？", "是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Evaluate evaluate = evaluateList.get(delete);
                        delete(evaluate.getNewsId());

                    }
                }, "否", null);
                break;
        }
    }

    /**
     * Sends the user name, the evaluation id and the user id. The reply goes to onDeleteListener.
     */
    private void delete(String newId) {
        showLoadingDialog("正在删除");
        requestWebService("WeekEvaluateServiceImpl", "deleteEvaluateByNewIdAndUserIdLog",
                new Object[] { Session.getUser().getUserName(), newId, Session.getUser().getUserId() + "" }, onDeleteListener);
    }
    
    /**
     * Reloads from page 1 when the returned extras contain the key true. The value stored under
     * that key is not read.
     */
    public void result(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            if (data.getExtras().containsKey("true")) {
                isRefresh = true;
                currentPage = 1;
                loadData(true);
            }
        }
    }
}
