/*
 * Shows the teacher's contacts class by class, one page at a time. A horizontal strip lists the
 * teacher's classes; picking one, searching, pulling to refresh or returning from a successful
 * edit all set page to 1 and ask the presenter for the class at position, while load more raises
 * page first. mPersenter.data holds the loaded contacts, which the row click and the footer logic
 * read. page, pageSize and position are shared by all these paths.
 */
package com.galteria.education.teacher.ui.mymessage.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.ContactAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ContactInformation;
import com.galteria.education.teacher.ui.mymessage.contacts.presenter.AddressListPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends JcBaseActivity<AddressListPresenter> implements XListView.IXListViewListener {
    private ContactAdapter mAdapter;
    @Bind(R.id.et_key_word) EditText key_word;
    @Bind(R.id.list) XListView listView;
    @Bind(R.id.itemRv) RecyclerView itemRv;
    private List<Classes> mClassesList = new ArrayList<>();
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index into mClassesList of the selected class; it starts at 0, the class ensureStudent loads
     * first.
     */
    private int position = 0;
    /**
     * Request code for the edit screen; onActivityResult reloads only when it sees this code
     * together with RESULT_OK.
     */
    private final int MODIFY_CONTACT = 0x3e9;

    public int page = 1; //获取第几页参数
    public int pageSize = 10; //每页数量

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setListener();
        // getTeacherClasses() must not return null here, since its classesList is read directly.
        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    /**
     * 老师是否配置了班级
     */
    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            // The first load always targets index 0, matching position's starting value; true
            // marks a fresh load, as in refresh, while onLoadMore passes false.
            mPersenter.getAddressList(mClassesList.get(0).classesId, page, pageSize, true);

            // The adapter is given mClassesList itself, so indexOf in listenr searches the same
            // list the strip shows.
            setRecyclerView(mClassesList);
        } else {
            // With no classes nothing is requested and the strip stays unset; searchClick,
            // onRefresh and onLoadMore then skip their requests because the list is empty.
            showToast("无班级信息");
        }
    }

    /**
     * 初始化班级列表
     */
    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置布局管理器
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);

        int spacingH = (int) AppUtil.dip2px(this, 15);
        int spacingV = 0;
        // 15dp converted to pixels is used as the left and right gap of each class item, with no
        // vertical gap.
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(spacingH, spacingV, spacingH, spacingV));

        mClssesListAdapter = new ClssesListAdapter(this, classesList, listenr);

        itemRv.setAdapter(mClssesListAdapter);

    }

    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override public void onClick(Classes classes, View v) {
            // position is saved so that later refresh, search, load more and edit results reload
            // this same class.
            position = mClassesList.indexOf(classes);
            page = 1;
            Log.e("position:", position + "");
            mPersenter.getAddressList(classes.classesId, page, pageSize, true);

        }
    };

    /**
     * 设置列表点击及刷新监听
     */
    private void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int postion, long ID) {
                Intent intent = new Intent(AddressListActivity.this, UpdateContactsActivity.class);
                // Row indexes are offset by one from mPersenter.data, so row 1 maps to data index
                // 0.
                intent.putExtra("contact", mPersenter.data.get(postion - 1));
                startActivityForResult(intent, MODIFY_CONTACT);
            }
        });
        // Load more starts enabled; setPullLoadFooter turns it off once a page comes back short.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    /**
     * 是否修改了联系人
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == MODIFY_CONTACT) {
            page = 1;
            // The reload restarts at page 1 of the class at position, replacing whatever pages
            // were loaded.
            mPersenter.getAddressList(mClassesList.get(position).classesId, page, pageSize, true);
        }
    }

    public void bindAdapter(List<ContactInformation> data) {
        mAdapter = new ContactAdapter(this, data);
        listView.setAdapter(mAdapter);
    }

    /**
     * 是否需要加载
     */
    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // Example with pageSize 10: after page 2, 20 items means the last page was full, so load
        // more stays on; 15 items is short, so it turns off; 0 items uses setPullLoadEnableOld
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

    /**
     * 搜索点击事件
     */
    @OnClick(R.id.iv_search) public void searchClick(View v) {
        page = 1;
        if (mClassesList.size() > 0)
            mPersenter.getAddressList(mClassesList.get(position).classesId, page, pageSize, true);
    }

    /**
     * 获取 搜索key
     */
    public String getSearch() {
        // String concatenation turns the field's Editable into a String.
        return key_word.getText() + "";
    }

    //刷新监听事件
    @Override public void onRefresh() {
        page = 1;
        if (mClassesList.size() > 0)
            mPersenter.getAddressList(mClassesList.get(position).classesId, page, pageSize, true);
        else {
            // With no classes there is nothing to load, so the refresh indicator is stopped at
            // once as a success.
            stopRefresh(true);
        }
    }

    //加载更多监听事件
    @Override public void onLoadMore() {
        // page is raised before the request, so the presenter receives the next page number, for
        // example 2 after the first page.
        page++;
        if (mClassesList.size() > 0)
            mPersenter.getAddressList(mClassesList.get(position).classesId, page, pageSize, false);
        else {
            // With no classes the load-more footer is closed without any request.
            stopLoad();
        }
    }

    /**
     * 加载完成，无数据
     */
    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    /**
     * 加载完成，有数据
     */
    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            // Only pages above 1 are given back, so a failed first page leaves page at 1 and a
            // failed page 3 returns it to 2.
            page--;
        }
        // The success flag is passed on to the list's refresh header.
        listView.stopRefresh(isSuccess);
    }
}
