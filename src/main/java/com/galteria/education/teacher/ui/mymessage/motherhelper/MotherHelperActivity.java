/*
 * Lists entries for the teacher's classes page by page, with pull-to-refresh, load-more, a name
 * search and a button that opens AddMotherHelperActivity. Every load calls
 * mPersenter.getMotherHelperList with pageSize, the current page and a flag. The flag is true for
 * each page-1 load and false for load-more. The presenter's data list backs the adapter set in
 * bindAdapter. setPullLoadFooter, noMoreData, stopLoad and stopRefresh adjust the footer and the
 * page counter after a load. Class taps, search, back presses and returns from the add screen
 * reset page to 1 before reloading.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.MotherHelperAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.MotherHelper;
import com.galteria.education.teacher.ui.mymessage.motherhelper.presenter.MotherHelperPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;
import com.pickerview.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MotherHelperActivity extends JcBaseActivity<MotherHelperPresenter> implements XListView.IXListViewListener {
    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.et_search_name)
    EditText search_name;

    private TimePopupWindow timePopStart, timePopEnd;
    private MotherHelperAdapter mAdapter;
    /**
     * Index of the tapped class in mClassesList; it stays 0 until a tap and becomes -1 if the
     * object is not in the list.
     */
    private int position = 0;
    private List<Classes> mClassesList = new ArrayList<>();
    /**
     * Set by a search and cleared by the next back press, so that press leaves the search rather
     * than the screen.
     */
    private boolean isSearch;
    private final int RELEASE_WEEKLY = 1003;
    private int page = 1, pageSize = 10;
    private ClssesListAdapter mClssesListAdapter;
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View view) {
            // A class tap restarts paging at page 1, so the list reloads from the top for the new
            // selection.
            position = mClassesList.indexOf(classes);
            Log.e("position:", position + "");
            page = 1;
            mPersenter.getMotherHelperList(pageSize, page, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother_helper);
        ensureStudent(ShareData.getTeacherClasses().classesList);
        setListener();
    }

    /**
     * 填充班级列表并加载第一页，无班级时提示
     */
    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            // The first page is requested only when the teacher has classes; with none, no load
            // starts.
            mPersenter.getMotherHelperList(pageSize, page, true);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    /**
     * 班级RecyclerView
     */
    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);
        int itemSpace = (int) AppUtil.dip2px(this, 15);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(itemSpace, 0, itemSpace, 0));
        // Unlike the add screen, this adapter gets listenr, so a class tap reloads the list.
        mClssesListAdapter = new ClssesListAdapter(this, classesList, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long ID) {
                Intent intent = new Intent(MotherHelperActivity.this, DetailMotherHelperActivity.class);
                // One less than the clicked position is used, so row 1 opens
                // mPersenter.data.get(0); the detail screen reads the bean back with
                // getSerializableExtra.
                intent.putExtra("motherhelper", mPersenter.data.get(position - 1));
                startActivity(intent);

            }
        });

    }

    @OnClick({R.id.iv_search, R.id.tv_publish})
    public void actionClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // An empty box shows a toast and returns before isSearch or page changes.
                if (TextUtils.isEmpty(getName())) {
                    showToast("请输入查询条件！");
                    return;
                }
                isSearch = true;
                page = 1;
                mPersenter.getMotherHelperList(pageSize, page, true);
                break;
            case R.id.tv_publish:
                toRelease();
                break;
        }
    }

    public void toRelease() {
        Intent intent = new Intent(this, AddMotherHelperActivity.class);
        startActivityForResult(intent, RELEASE_WEEKLY);
    }

    int flag = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add screen's request code with RESULT_OK counts; a cancelled add leaves the
        // list unchanged.
        if (requestCode == RELEASE_WEEKLY && resultCode == RESULT_OK) {
            flag = data.getIntExtra("flag", 0);
            if (flag != 0) {
                page = 1;             mPersenter.getMotherHelperList(pageSize, page, true);
            }
        }
    }

    public void bindAdapter(List<MotherHelper> data) {
        // A new adapter is built on each call; later appends to the same list only need the
        // notifyDataSetChanged call in setPullLoadFooter.
        mAdapter = new MotherHelperAdapter(this, data);
        listView.setAdapter(mAdapter);
    }

    /**
     * PullLoadFooter状态
     */
    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // With page 2 and pageSize 10 the limit is 20 rows. At 20 rows load-more stays on, at 15
        // it is turned off, and at 0 setPullLoadEnableOld(false) is used, the same call that
        // noMoreData makes.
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

    public String getName() {
        // Concatenation turns the Editable into a String, so callers get an empty string, never
        // null, for an empty box.
        return search_name.getText() + "";
    }

    public static String getTime(Date date) {
        // A new formatter on each call uses the default locale and time zone and gives a
        // four-digit year, a two-digit month and a two-digit day, joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onRefresh() {
        page = 1;
        mPersenter.getMotherHelperList(pageSize, page, true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; stopRefresh gives it back if the load fails.
        page++;
        mPersenter.getMotherHelperList(pageSize, page, false);
    }

    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean refresh) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!refresh && page > 1) {
            page--;
        }
        listView.stopRefresh(refresh);
    }

    @Override
    public void onBackPressed() {
        // The first back press during a search clears the box and reloads page 1; only a later
        // press closes the screen.
        if (isSearch) {
            isSearch = false;
            search_name.setText("");
            page = 1;
            mPersenter.getMotherHelperList(pageSize, page, true);
        } else {
            super.onBackPressed();
        }
    }
}
