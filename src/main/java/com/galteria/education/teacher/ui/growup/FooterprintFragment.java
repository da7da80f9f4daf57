/*
 * Shows a paged list of footprint entries for the child or class chosen in a spinner, using the
 * shared list and adapter from FooterprintFragmentBase. initData fills the spinner from the
 * session user, wires the list and swipe refresh, and loads the first page. loadData reads the
 * spinner through initLoad and requests a page of 10, and onFindEvaluateListener parses the reply
 * and hands the rows to loadMorningCheck. currentPage and isRefresh are shared by these steps: the
 * search button and a swipe refresh reset both, while reaching the end of the list asks for the
 * next page. Tapping an entry opens FooterprintDetailActivity with that entry.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Classes;
import com.galteria.education.teacher.model.Life;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SpinnerItem;
import com.galteria.education.teacher.model.Student;
import com.galteria.education.teacher.model.SysUser;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FooterprintFragment extends FooterprintFragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.footerprint_spin)
    protected Spinner spinner;

    @Bind(R.id.list)
    protected AutoLoadListView list;

    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout swipe;

    @Bind(R.id.sv_no_content)
    protected LinearLayout noContentLayout;

    /**
     * initLoad sets these from the spinner before each request. Which one receives the selection
     * depends on the user type, and the other is set to an empty string.
     */
    private String studentId,classId;

    /**
     * This is the next page to request, advanced when a page is received.
     */
    private int currentPage = 1;

    /**
     * True while the next reply should replace the rows rather than add to them. The first
     * non-empty reply clears it.
     */
    private boolean isRefresh = true;

    @SuppressLint("ValidFragment")
    public FooterprintFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must be bound before initData runs, because initData uses every bound field.
        mView = inflater.inflate(R.layout.fragment_growup_footerprint, container, false);
        ButterKnife.bind(this, mView);
        initData();
        return mView;
    }

    @Override
    protected void initData() {
        // The spinner is filled first so that the first loadData call has a selection to read.
        initSpinner();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes lifeList directly. The Life passed under "life" is where
                // FooterprintDetailActivity gets its student id and time.
                Life life = lifeList.get(position);
                bundle.putParcelable("life", life);
                startActivity(FooterprintDetailActivity.class, bundle);
            }
        });
        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Paging loads pass false so that no loading dialog covers the list.
                loadData(false);
            }
        });
        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);
        // Only this first load and the search button show the loading dialog.
        loadData(true);
    }

    @OnClick(R.id.footerprint_search)
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.footerprint_search:
                // A search starts again from page 1 and replaces the current rows.
                isRefresh = true;
                currentPage = 1;
                loadData(true);
                break;
        }
    }

    /**
     * Asks for page currentPage with a page size of 10. The time argument here is
     * always "".
     */
    private void loadData(boolean showLoad) {
        // initLoad runs on every call, so a changed spinner selection takes effect on the next
        // page or refresh.
        initLoad();
        if(showLoad) showLoadingDialog();
        requestWebService("FootprintServiceImpl", "findFootprintByStudentIdAndTime", new Object[] { studentId,
                "",currentPage, 10 }, onFindEvaluateListener);
        // On a refresh, a new adapter is set on the list. It reads the same lifeList, whose old
        // rows are cleared only when the reply arrives.
        if (isRefresh) {
            mAdapter = new ListAdapter();
            list.setAdapter(mAdapter);
        }
    }

    private void initLoad() {
        SysUser user = Session.getUser();
        // Parent accounts query by the selected child. Every other user type puts the selection
        // into classId.
        if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            classId = "";
            studentId = getSelSpinnerVal(spinner);
        } else {
            studentId = "";
            classId = getSelSpinnerVal(spinner);
        }
    }

    private void initSpinner(){
        SysUser user = Session.getUser();
        if (user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
            List<Student> students = user.getStudentList();
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            // With no children, a toast is shown and the method returns, leaving the spinner
            // without an adapter; the class branch below does the same.
            if (students == null || students.size() == 0) {
                showCustomToast("获取小孩信息出错，请重试");
                return;
            }
            for (Student stu : students) {
                // Each SpinnerItem pairs the numeric id with the display name. getSelSpinnerVal
                // later reads the selection back as a string.
                SpinnerItem item = new SpinnerItem(Integer.valueOf(stu.getStudentId()),stu.getStudentName());
                items.add(item);
            }
            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(BaseApplication.getInstance(),
                    R.layout.spinner_item, R.id. spinner_text, items);
            spinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Selecting index 0 without animation makes the first child the default selection.
            spinner.setSelection(0, false);
            studentId = getSelSpinnerVal(spinner);
        }else{
            List<Classes> classes = user.getClassesList();
            if (classes == null || classes.size() == 0) {
                showCustomToast("获取班级信息出错，请重试");
                return;
            }
            ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
            for (Classes cla: classes) {
                SpinnerItem item = new SpinnerItem(Integer.valueOf(cla.getClassesId()),cla.getClassesName());
                items.add(item);
            }
            ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<>(BaseApplication.getInstance(),
                    R.layout.spinner_item, R.id. spinner_text, items);
            spinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            spinner.setSelection(0, false);
            classId = getSelSpinnerVal(spinner);
        }
    }

    /**
     * States -1 and 0 show a network failure toast, state 1 carries the JSON payload, and any
     * other state only closes the dialog.
     */
    private BaseWebservice.OnCallbackListener onFindEvaluateListener = new BaseWebservice.OnCallbackListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onCallback(Object session, int state) {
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
                    try{
                        // The refresh indicator is stopped for every state.
                        swipe.setRefreshing(false);
                        // A missing payload, or the literal text "null", leaves both the list and
                        // the page number unchanged.
                        if (session == null || session.equals("null")){
                            break;
                        }
                        JSONObject jo = new JSONObject(session.toString());
                        Type typeOfDest = new TypeToken<List<Life>>() {}.getType();
                        Result<Life> evaluateInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                        if (!evaluateInfo.isSuccess()) {
                            if (Tools.isEmpty(evaluateInfo.getMessage())) {
                                showCustomToast("加载信息出错，请稍后再试");
                                break;
                            }
                            showCustomToast(evaluateInfo.getMessage());
                            break;
                        }
                        ArrayList<Life> life = evaluateInfo.getData();
                        // An empty reply to a refresh shows the no-content layout and clears the
                        // rows. isRefresh stays true, so the next reply is still treated as a
                        // refresh.
                        if(Tools.isEmpty(life) && isRefresh){
                            noContentLayout.setVisibility(View.VISIBLE);
                            lifeList.clear();
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                        if(isRefresh){
                            list.setVisibility(View.VISIBLE);
                            noContentLayout.setVisibility(View.GONE);
                            lifeList.clear();
                            isRefresh = false;
                        }
                        // The page number advances only after a successful parse, so a failed
                        // reply leaves it unchanged and the next load asks for the same page. For
                        // example, after pages 1 and 2 arrive, currentPage is 3.
                        currentPage++;
                        loadMorningCheck(life);
                    }catch (Exception e){
                        // On an exception only the dialog is closed: no toast is shown and the
                        // footer state is left as it was.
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
     * A page shorter than 10 sets the footer to TheEnd and a full page sets it to Idle; the rows
     * are then appended and the adapter is notified. For example, 25 entries arrive as pages of
     * 10, 10 and 5, and the third page ends paging.
     */
    protected void loadMorningCheck(List<Life> life) {
        if (life.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        lifeList.addAll(life);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        loadData(false);
    }
}
