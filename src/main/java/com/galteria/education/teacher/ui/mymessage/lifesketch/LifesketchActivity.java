/*
 * Lists the life sketch entries of the teacher's classes in a paged pull-to-refresh list, one
 * class at a time. onCreate copies the classes from ShareData, asks for page 1 of the first class
 * and builds a horizontal class bar. Tapping a class switches position and reloads from page 1,
 * and tapping an entry opens DetailsketchActivity with that entry. position and page are shared
 * state: refresh and load-more both request mClassesList.get(position), so position must always be
 * a valid index into mClassesList.
 */
package com.galteria.education.teacher.ui.mymessage.lifesketch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.LifesketchListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Lifesketch;
import com.galteria.education.teacher.ui.mymessage.lifesketch.presenter.LifesketchPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class LifesketchActivity extends JcBaseActivity<LifesketchPresenter> implements XListView.IXListViewListener {

    /**
     * Own copy of the teacher's classes, cleared and refilled by ensureStudent; an empty list
     * means refresh and load-more send nothing.
     */
    private List<Classes> mClassesList = new ArrayList<Classes>();
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.list)
    XListView listView;
    private LifesketchListAdapter mAdapter;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index of the selected class in mClassesList; it stays 0 until a class is tapped, which
     * matches the first request.
     */
    private int position = 0;
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lifesketch);
        ensureStudent(ShareData.getTeacherClasses().classesList);
        setListener();
    }

    private void setListener() {
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(LifesketchActivity.this, DetailsketchActivity.class);
                // The list's row numbers run one ahead of mPersenter.data, so row 1 opens data
                // index 0.
                intent.putExtra("lifesketch", mPersenter.data.get(position - 1));
                startActivity(intent);
            }
        });
    }

    public void bindAdapter(List<Lifesketch> data) {
        mAdapter = new LifesketchListAdapter(this, data);
        listView.setAdapter(mAdapter);
    }

    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // For example, on page 3 with pageSize 10, 27 items is under 30 and load-more turns off,
        // while 30 items keeps it on. An empty result uses the Old variant.
        if (mPersenter.data.size() < (page * pageSize)) {
            if (mPersenter.data.size() < 1) {
                listView.setPullLoadEnableOld(false);
            } else {
                listView.setPullLoadEnable(false);
            }
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        // A null or empty class list sends no request and sets up no class bar. onRefresh and
        // onLoadMore then stop without sending a request.
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            // page is still 1 here, and position 0 matches the class requested.
            mPersenter.getLifesketch(mClassesList.get(0).classesId, page, pageSize, true);
            //设置RecycleView
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    /**
     * 设置RecycleView
     */
    private void setRecyclerView(List<Classes> items) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);
        // Puts 15 dp, converted to pixels, on the left and right of each class item.
        int space = (int) AppUtil.dip2px(this, 15.0f);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(space, 0, space, 0));
        mClssesListAdapter = new ClssesListAdapter(this, items, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes data, View view) {
            // Stored so later refresh and load-more calls ask for this class.
            position = mClassesList.indexOf(data);
            Log.e("position:", "" + position);
            // Paging starts over for the new class, so setPullLoadFooter compares against a single
            // page.
            page = 1;
            mPersenter.getLifesketch(data.classesId, page, pageSize, true);
        }
    };

    @Override
    public void onRefresh() {
        // With no classes there is no class id to ask for, so the refresh is ended as a failure.
        // page is already 1, so stopRefresh leaves it as it is.
        if (mClassesList.isEmpty()) {
            stopRefresh(false);
            return;
        }
        page = 1;
        mPersenter.getLifesketch(mClassesList.get(position).classesId, page, pageSize, true);
    }

    @Override
    public void onLoadMore() {
        // Ends the load-more without moving page, so it stays at 1.
        if (mClassesList.isEmpty()) {
            stopLoad();
            return;
        }
        page = page + 1;
        mPersenter.getLifesketch(mClassesList.get(position).classesId, page, pageSize, false);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null)
            mAdapter.destory();
    }


}
