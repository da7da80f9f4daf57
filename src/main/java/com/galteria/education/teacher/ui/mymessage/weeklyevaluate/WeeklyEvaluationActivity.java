/*
 * Lists a teacher's weekly comments one class at a time, with a horizontal strip of classes above
 * a paged list. onCreate copies the classes from ShareData, requests page 1 of the first class and
 * builds the strip. Page 1 of the class at position is reloaded when the user picks another class,
 * pulls to refresh, or returns from the publish or detail screen with a non-zero flag. Load more
 * requests the next page. bindAdapter, setPullLoadFooter, noMoreData, stopLoad and stopRefresh
 * update the list and its loading state.
 */
package com.galteria.education.teacher.ui.mymessage.weeklyevaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.WeeklyEvaAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.WeeklyEva;
import com.galteria.education.teacher.ui.mymessage.weeklyevaluate.presenter.WeeklyEvaPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;
import com.pickerview.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 周评语列表界面
 */

public class WeeklyEvaluationActivity extends JcBaseActivity<WeeklyEvaPresenter> implements XListView.IXListViewListener {

    @Bind(R.id.iv_search)
    ImageView searchImg;
    @Bind(R.id.tv_search)
    TextView searchTv;
    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;

    /**
     * 当前选中班级在班级列表中的位置
     */
    public int position = 0;
    /**
     * 保存班级信息
     */
    public List<Classes> mClassesList = new ArrayList<Classes>();

    private WeeklyEvaAdapter mAdapter;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * One request code serves both the publish screen and the detail screen, so onActivityResult
     * handles both results the same way.
     */
    private final int RELEASE_WEEKLY = 1003;
    private TimePopupWindow timePopStart;
    private TimePopupWindow timePopEnd;

    /**
     * The last page requested. It goes back to 1 on every reload and goes up by one on each load
     * more.
     */
    private int page = 1;
    private int pageSize = 10;
    private boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_evaluation);
        if (ShareData.getTeacherClasses() != null) {
            ensureStudent(ShareData.getTeacherClasses().classesList);
        }
        setListener();
    }

    private void ensureStudent(List<Classes> dataC) {
        // The list is cleared first so that a repeated call does not add the classes twice.
        mClassesList.clear();
        if (dataC == null || dataC.size() <= 0) {
            showToast("无班级信息");
        } else {
            mClassesList.addAll(dataC);//加载数据
            // The first class is loaded first, which matches position's starting value of 0.
            mPersenter.getWeeklyEva(mClassesList.get(0).classesId,page, pageSize, true);
            setRecyclerView(mClassesList);
        }
    }

    private void setRecyclerView(List<Classes> data) {
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(mManager);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(
                (int) AppUtil.dip2px(this, 15), 0, (int) AppUtil.dip2px(this, 15), 0));
        mClssesListAdapter = new ClssesListAdapter(this, data, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }


    private void setListener() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long ID) {
                //查看周评语详情信息
                Intent intent = new Intent(WeeklyEvaluationActivity.this, WeeklyEvaDetailActivity.class);
                // Row positions in this list run one ahead of the presenter's data, so row 1 reads
                // item 0.
                intent.putExtra("weeklyEva", (mPersenter.data.get(position - 1)));
                startActivityForResult(intent, RELEASE_WEEKLY);
            }
        });
    }

    int flag = 0;

    @OnClick({R.id.tv_search, R.id.tv_publish, R.id.iv_search})
    public void actionClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_search:
            case R.id.tv_search:
                Intent intent = new Intent(this, SearchWeeklyEvalActivity.class);
                // Sends the index of the selected class in mClassesList, not its classesId.
                intent.putExtra("class", position);
                startActivity(intent);
                break;
            case R.id.tv_publish:
                toRelease();
                break;


        }

    }

    /**
     * 跳转到发布周评语界面
     */
    public void toRelease() {
        Intent intent = new Intent(this, ReleaseWeekevaluateActivity.class);
        startActivityForResult(intent, RELEASE_WEEKLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RELEASE_WEEKLY) {
            if (resultCode == RESULT_OK) {//发布成功 或者 修改成功
                flag = data.getIntExtra("flag", 0);
                // A result with no flag, or a flag of 0, leaves the list as it is. Any other value
                // reloads from page 1.
                if (flag != 0) {
                    //listview加载第一页数据
                    page = 1;
                    mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page, pageSize, true);
                }
            }
        }
    }

    /**
     * 班级列表点击监听
     */
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
            // indexOf finds the tapped class in mClassesList. Tapping the class that is already
            // selected sends no request.
            if (position != mClassesList.indexOf(classes)) {
                position = mClassesList.indexOf(classes);
                Log.e("position:", "" + position);
                //listview加载第一页数据
                page = 1;
                mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page, pageSize, true);
            }
        }
    };
    WeeklyEvaAdapter.devClickListener listener = new WeeklyEvaAdapter.devClickListener() {
        @Override
        public void onClick(WeeklyEva channel) {
            // The delete goes through the presenter using the comment's newsId. The list is not
            // changed here.
            mPersenter.showDeleteEva(channel.newsId);
        }

    };

    public void bindAdapter(List<WeeklyEva> data) {
        // A new adapter is built over the given list each time. Appended pages are shown through
        // setPullLoadFooter instead.
        mAdapter = new WeeklyEvaAdapter(this, data, listener);
        listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // A short page means the end of the data. On page 3, 25 items (25 < 30) turns load more
        // off, while 30 items keep it on. With no items at all, setPullLoadEnableOld is used
        // instead.
        if (mPersenter.data.size() < page * pageSize) {
            if (mPersenter.data.size() < 1) {
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void onRefresh() {
        //刷新列表数据
        page = 1;
        if (mClassesList.size() > 0) {
            mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page, pageSize, true);
        } else {
            // With no classes there is nothing to load, so the pull ends at once as a success and
            // page stays at 1.
            stopRefresh(true);
        }

    }

    @Override
    public void onLoadMore() {
        //加载更多消息
        if (mClassesList.size() > 0) {
            // page is raised before the request. After page 1 the request asks for page 2, and
            // setPullLoadFooter then expects up to 20 items in the data.
            page++;
            mPersenter.getWeeklyEva(mClassesList.get(position).classesId,page, pageSize, false);
        } else {
            // Without classes, the load-more footer is simply closed.
            stopLoad();
        }
    }


    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        listView.stopRefresh(isSuccess);
    }

}
