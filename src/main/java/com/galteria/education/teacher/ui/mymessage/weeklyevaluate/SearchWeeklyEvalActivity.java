/*
 * Lists one class's weekly evaluations in a paged pull-to-refresh list, with a horizontal class
 * strip for switching classes and name and date fields for narrowing the results. Every load goes
 * through mPersenter.getWeeklyEva with the selected class id, the current page and a page size of
 * 10. The last argument is true for loads that start again at page 1 and false for load more. The
 * presenter's data list backs the list rows. The public methods bindAdapter, setPullLoadFooter,
 * stopRefresh, stopLoad and noMoreData update the list and are called from outside this class.
 * isSearch marks that criteria were applied, so a back press clears them and reloads instead of
 * closing.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.WeeklyEvaAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter.SearchWeeklyEvaPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;
import com.pickerview.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchWeeklyEvalActivity extends JcBaseActivity<SearchWeeklyEvaPresenter> implements XListView.IXListViewListener {
    @Bind(R.id.et_start_time)
    TextView start_time;
    @Bind(R.id.et_end_time)
    TextView end_time;
    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.et_search_name)
    EditText search_name;

    private ClssesListAdapter mClssesListAdapter;
    private WeeklyEvaAdapter mAdapter;

    private TimePopupWindow timePopStart;
    private TimePopupWindow timePopEnd;

    /**
     * Index of the selected class in mClassesList. It starts from the intent extra class (default
     * 0) and changes when a different class is tapped in the strip.
     */
    public int position = 0;
    public List<Classes> mClassesList = new ArrayList<>();
    /**
     * Request code for the detail screen; its result can ask for a reload.
     */
    private final int RELEASE_WEEKLY = 1003;

    /**
     * Current page, starting at 1. It goes back to 1 whenever a class switch, search, refresh or
     * back press starts over, and goes up by one on each load more.
     */
    private int page = 1;
    private int pageSize =10;
    /**
     * True after a search or publish tap; onBackPressed then clears the criteria instead of
     * leaving the screen.
     */
    private boolean isSearch =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_evaluation_search);
        // Has to be set before ensureStudent, which loads the class at this index.
        position = getIntent().getIntExtra("class",0);
        ensureStudent(ShareData.getTeacherClasses().classesList);
        // The pickers must exist before a date field is tapped, because actionClick shows them
        // directly.
        setAge();
        setListener();
    }

    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            // The first page is requested before the strip is built.
            mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page,pageSize,true);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);

        int spacingInPixels=(int)(AppUtil.dip2px(this,15));
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(spacingInPixels,0,spacingInPixels,0));
        // Uses the same horizontal layout and 15 dp spacing as the release screen; this adapter
        // also receives position.
        mClssesListAdapter=new ClssesListAdapter(this,classesList,listenr,position);
        itemRv.setAdapter(mClssesListAdapter);

    }

    ClssesListAdapter.OnClassesClickListener listenr=new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
            // Tapping the class that is already selected does nothing. Tapping a different one
            // resets page to 1 and reloads: going from index 0 to index 2, for example, requests
            // page 1 of the third class.
            if(position!=mClassesList.indexOf(classes)){
                position = mClassesList.indexOf(classes);
                Log.e("position:",""+position);
                page = 1;
                mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page,pageSize,true);
            }

        }
    };

    private void setListener() {
        //设置listview 监听器
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long ID) {
                Intent intent=new Intent(SearchWeeklyEvalActivity.this,WeeklyEvaDetailActivity.class);
                // Row positions count the list header, so tapped position 1 reads data index 0;
                // the detail screen's result comes back under RELEASE_WEEKLY.
                intent.putExtra("weeklyEva",mPersenter.data.get(position-1));
                startActivityForResult(intent,RELEASE_WEEKLY);
            }
        });
    }

    @OnClick({R.id.et_start_time,R.id.et_end_time,R.id.iv_search,R.id.tv_publish})
    public void actionClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                // Publish needs at least one criterion. It then sets isSearch and calls
                // onBackPressed, which clears the fields and reloads page 1 of the current class.
                if(getName().equals("") && getEndTime().equals("") && getBeginTime().equals("")){
                    showToast("你没有输入搜索信息");
                    break;
                }
                isSearch = true;
                onBackPressed();
                break;
            case R.id.iv_search:
                if(TextUtils.isEmpty(getName()) && TextUtils.isEmpty(getBeginTime()) && TextUtils.isEmpty(getEndTime())){
                    showToast("请输入查询条件！");
                    break;
                }
                if(getName().equals("") && getEndTime().equals("") && getBeginTime().equals("")){
                    showToast("请输入查询条件！");
                    break;
                }
                // Dates must come as a pair: a start without an end, or an end without a start, is
                // refused, while a name on its own is enough.
                if(!getBeginTime().equals("") && getEndTime().equals("")){
                    showToast("请选择结束时间");
                    break;
                }
                if(getBeginTime().equals("") && !getEndTime().equals("")){
                    showToast("请选择开始时间");
                    break;
                }

                if(mClassesList.size() < 1){
                    showToast("无班级信息");
                    break;
                }
                // page goes back to 1 so the results fill the list from the start; the call itself
                // carries only the class, page and size.
                isSearch = true;
                page = 1;
                mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page,pageSize,true);
                break;
            case R.id.et_start_time:
                // Each picker opens at the bottom of the window that the tapped field belongs to.
                timePopStart.showAtLocation(start_time, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.et_end_time:
                timePopEnd.showAtLocation(end_time, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Last flag read from the detail screen's result; any value other than 0 reloads page 1.
     */
    int flag = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RELEASE_WEEKLY:
                if(resultCode==RESULT_OK){
                    flag = data.getIntExtra("flag",0);
                    if(flag != 0)
                    {
                        page = 1;
                        mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page,pageSize,true);
                    }
                }
                break;
            default:
                break;
        }
    }

    WeeklyEvaAdapter.devClickListener listener = new WeeklyEvaAdapter.devClickListener() {
        @Override
        public void onClick(WeeklyEva channel) {
            // Deletion is keyed by the evaluation's newsId and handed to the presenter.
            mPersenter.showDeleteEva(channel.newsId);
        }
    };
    public void bindAdapter(List<WeeklyEva> data) {
        // Each call builds a new adapter, with listener wired in for the delete action.
        mAdapter = new WeeklyEvaAdapter(this,data,listener);
        listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // Fewer rows than page*pageSize means the last page has arrived. On page 2, 15 rows gives
        // 15 < 20 and turns load more off, while 20 rows keeps it on. With no rows at all, the
        // other footer method is used.
        if (mPersenter.data.size() < page*pageSize){
            if (mPersenter.data.size() < 1){
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    public void setAge() {
        //选择开始时间
        timePopStart = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopStart.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A null date leaves the field unchanged.
                if (date != null) {
                    start_time.setText(getTime(date));
                }
            }
        });
        //选择结束时间
        timePopEnd = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopEnd.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (date != null) {
                    end_time.setText(getTime(date));
                }
            }
        });

    }
    public String getBeginTime() {
        // Appending an empty string turns the view text into a String, so the checks in
        // actionClick can compare it with equals.
        return start_time.getText() + "";
    }

    public String getEndTime() {
        return end_time.getText() + "";
    }
    public String getName() {
        return search_name.getText() + "";
    }

    public static String getTime(Date date) {
        // Makes a new formatter on each call; it writes a four-digit year, a two-digit month and a
        // two-digit day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // With no classes there is nothing to load, so the refresh is ended as a success right
        // away.
        if(mClassesList.size() > 0) {
            mPersenter.getWeeklyEva(mClassesList.get(position).classesId, page, pageSize, true);
        } else {
            stopRefresh(true);
        }
    }

    @Override
    public void onLoadMore() {
        if(mClassesList.size() > 0) {
            // page goes up before the request, so from page 1 it asks for page 2 with a size of
            // 10.
            page++;
            mPersenter.getWeeklyEva(mClassesList.get(position).classesId, page, pageSize, false);
        } else {
            // With no classes, only the footer is reset.
            stopLoad();
        }
    }

    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad(){
        // Resets the footer label once a load more finishes.
        listView.stopLoadMore("加载更多");
    }
    public void stopRefresh(boolean isSuccess){
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        listView.stopRefresh(isSuccess);
    }

    @Override
    public void onBackPressed() {
        // While a search is active, back clears the date and name fields and reloads page 1 of the
        // current class; the next back press leaves the screen.
        if(isSearch)
        {
         isSearch = false;

            start_time.setText("");
            end_time.setText("");
            search_name.setText("");
            page = 1;
            mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page,pageSize,true);
        }
        else {
            super.onBackPressed();

        }

    }

}
