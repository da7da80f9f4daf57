/*
 * Shows a paged list of life records for one class chosen from a spinner, with swipe-to-refresh, a
 * search button and automatic loading of further pages. onCreateView binds the views and calls
 * initData, which fills the spinner and asks for the first page. Every request goes through
 * loadData, and onFindListener handles each reply. The shared fields currentPage and isRefresh
 * decide which page is asked for and whether a reply replaces dateList or is appended to it.
 * Search and swipe reset both fields before calling loadData.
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
import android.widget.TextView;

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
public class LifeFragment extends LifeFragmentBase implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Next page number to ask the server for. loadData advances it after each request, and each
     * failure path steps it back so the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * True when the next successful reply should replace the list rather than extend it; the first
     * successful reply after it is set clears it.
     */
    private boolean isRefresh = true;
	private List<Life> lifeList = new ArrayList<Life>();
	@Bind(R.id.swipe_container)
    protected SwipeRefreshLayout swipe;

    @Bind(R.id.list)
    protected AutoLoadListView list;

    @Bind(R.id.sv_no_content)
    protected LinearLayout noContentLayout;
	@Bind(R.id.life_spin)
    protected Spinner spinner;

    private TextView textView;
    private TimePopupWindow pwTime;

    /**
     * The application, activity and context are handed straight to the base fragment.
     */
    @SuppressLint("ValidFragment")
    public LifeFragment(BaseApplication application, Activity activity,Context context) {
        super(application, activity,context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_growup_life, container, false);
        // Binding has to come before initData, because initData uses the spinner, list and swipe
        // fields straight away.
        ButterKnife.bind(this, mView);
        this.initData();
        return mView;
    }

protected int delete;

  @Override protected void initData() {
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bundle bundle = new Bundle();
        // Reads from dateList, the same list the adapter renders, so a position from the tap
        // matches the row that was shown.
        Life life = dateList.get(position);
        bundle.putParcelable("life", life);
        startActivity(LifeStudentActivity.class, bundle);
      }
    });
    list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
      @Override public void onLoadNext() {
        // Asks for the next page without the dialog; isRefresh is false by then, so the reply is
        // appended.
        loadData(false);
      }
    });
    // The spinner must be filled before the first loadData, which returns early when the spinner
    // has no adapter or no items.
    initSpinner();
    swipe.setOnRefreshListener(this);
    swipe.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
            android.R.color.holo_orange_light, android.R.color.holo_green_light);
    mAdapter = new ListAdapter();
    list.setAdapter(mAdapter);
    pwTime = new TimePopupWindow(getActivity(), TimePopupWindow.Type.YEAR_MONTH_DAY);
    pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

      @Override public void onTimeSelect(Date date) {
        textView.setText(date == null ? ""
                : DateUtil.date2String(date));
      }
    });
    mAdapter = new ListAdapter();
    list.setAdapter(mAdapter);
    // isRefresh starts out true, so this first page replaces whatever dateList holds.
    loadData(true);

  }

  /**
   * Parent accounts get one spinner item per child, keyed by that child's class id; other accounts
   * get one item per class. With an empty or null source list a toast is shown and the spinner
   * gets no adapter, so later loadData calls stop at their own guard.
   */
  private void initSpinner() {
    SysUser user = Session.getUser();
    // 家长模式
    if(user.getUserTypeId() == Session.USER_TYPE_PATRIARCH) {
      List<Student> students = user.getStudentList();
      ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
      if(students == null || students.size() == 0) {
        showCustomToast("获取小孩信息出错，请重试");
        return;
      }
      for(Student stu : students) {
        SpinnerItem item = new SpinnerItem(Integer.valueOf(stu.getClassesId()), stu.getStudentName());
        items.add(item);
      }
      ArrayAdapter<SpinnerItem> adapter =
              new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item,
                      R.id.spinner_text, items);
      spinner.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      // Selects the first item without animation, so a parent with two children starts on the
      // first child's class.
      spinner.setSelection(0, false);
      // 教师模式
    } else {
      List<Classes> classes = user.getClassesList();
      if(classes == null || classes.size() == 0) {
        showCustomToast("获取班级信息出错，请重试");
        return;
      }
      ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
      for(Classes cla : classes) {
        SpinnerItem item = new SpinnerItem(Integer.valueOf(cla.getClassesId()), cla.getClassesName());
        items.add(item);
      }
      ArrayAdapter<SpinnerItem> adapter =
              new ArrayAdapter<SpinnerItem>(BaseApplication.getInstance(), R.layout.spinner_item,
                      R.id.spinner_text, items);
      spinner.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      spinner.setSelection(0, false);
    }
  }

  /**
   * Sends the selected class id, the current page and a page size of 10. Right after a refresh
   * currentPage is 1, so page 1 is asked for and the field becomes 2.
   */
  private void loadData(boolean isloaddingVisible) {
    if(spinner.getAdapter() == null || spinner.getAdapter().getCount() == 0) {
      showCustomToast("获取班级信息出错");
      return;
    }
    if(isloaddingVisible) {
      showLoadingDialog();
    }
    requestWebService("LifeSketchServiceImpl",
        "findLifeSketchListByClassesId",
            new Object[] {
                    getSelSpinnerVal(spinner), currentPage++, 10
            }, onFindListener);
    // The empty-state layout is hidden while the request is pending; the reply decides whether to
    // show it again.
    noContentLayout.setVisibility(View.GONE);
  }

  /**
   * Handles each reply from findLifeSketchListByClassesId, whatever its state.
   */
  private BaseWebservice.OnCallbackListener onFindListener = new BaseWebservice.OnCallbackListener() {

    @Override
    public void onCallback(Object result, int state) {
      // The dialog and the refresh spinner are closed first, so they are closed whether the reply
      // succeeds or fails.
      dismissLoadingDialog();
      swipe.setRefreshing(false);
      switch(state) {
        case 1:// 有返回数据
          try {
            if(result != null) {
              if(!result.equals("null")) {
                JSONObject jo = new JSONObject(result.toString());
                Type typeOfDest = new TypeToken<List<Life>>() {}.getType();
                Result<Life> evaluateInfo =
                    WebserviceTools.getBeanList(jo, typeOfDest, false);
                if(evaluateInfo.isSuccess()) {
                  ArrayList<Life> evaluateList = evaluateInfo.getData();

                  // A copy is kept because isRefresh is cleared just below, but the empty check
                  // after it still needs the old value.
                  boolean refreshing = isRefresh;
                  if(isRefresh) {
                    list.setVisibility(View.VISIBLE);
                    noContentLayout.setVisibility(View.GONE);
                    dateList.clear();
                    isRefresh = false;
                  }
                  // An empty page during a refresh shows the empty-state layout. An empty page
                  // while loading more goes to loadMorningCheck instead, which marks the footer as
                  // TheEnd.
                  if(Tools.isEmpty(evaluateList) && refreshing) {
                    // 集合为空并是刷新状态，显示无内容文本 加载更多时不做处理
                    noContentLayout.setVisibility(View.VISIBLE);
                    dateList.clear();
                    mAdapter.notifyDataSetChanged();
                  } else {
                    loadMorningCheck(evaluateList);// 加入之前的集合中
                  }
                } else {
                  // The server reported a failure, so the page counter is stepped back and the
                  // same page is asked for next time. The server's message is shown when there is
                  // one.
                  currentPage--;
                  if(Tools.isEmpty(evaluateInfo.getMessage())) {
                    showCustomToast("加载信息出错，请稍后再试");
                  } else {
                    showCustomToast(evaluateInfo.getMessage());
                  }
                }
              }
            }
          } catch(Exception e) {
            dismissLoadingDialog();
            // A parse or handling error also steps the page back.
            currentPage--;
            showCustomToast("加载信息出错，请稍后再试");
          }
          break;
        case 0:
        // States 0 and -1 are both treated as network failure.
        case -1:
          currentPage--;
          showCustomToast("网络连接失败");
          break;
        default:
          break;
      }
    }
  };


  /**
   * 加载数据
   * 
   * @param newsList
   */
  protected void loadMorningCheck(List<Life> newsList) {
    // 10 is the page size sent by loadData. A page of 7 items marks the footer as TheEnd, while a
    // full page of 10 leaves it Idle, so one more page is asked for even if that page turns out
    // empty.
    if(newsList.size() < 10) {
      list.setState(LoadingFooter.State.TheEnd);
    } else {
      list.setState(LoadingFooter.State.Idle);
    }
    dateList.addAll(newsList);
    mAdapter.notifyDataSetChanged();

  }

  @OnClick({ R.id.life_search })
  protected void click(View view) {
    switch(view.getId()) {

      // Search restarts from page 1 in replace mode and shows the loading dialog.
      case R.id.life_search:// 搜索
        isRefresh = true;
        currentPage = 1;
        loadData(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Same reset as search, but without the dialog, since the swipe indicator already shows
    // progress.
    isRefresh = true;
    currentPage = 1;
    loadData(false);
  }

}
