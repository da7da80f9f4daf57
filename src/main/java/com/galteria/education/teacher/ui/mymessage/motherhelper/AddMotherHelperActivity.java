/*
 * Screen for writing a new entry. It shows the teacher's classes in a horizontal row, takes a
 * title and content, and hands both to the presenter when publish is tapped. The classes are
 * copied from ShareData in onCreate. back() returns RESULT_OK with flag 1 to the opener, and
 * MotherHelperActivity reloads its first page on that result.
 */
package com.galteria.education.teacher.ui.mymessage.motherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.ui.mymessage.motherhelper.presenter.AddMotherHelperPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;

import java.util.ArrayList;
import java.util.List;

public class AddMotherHelperActivity extends JcBaseActivity<AddMotherHelperPresenter> {
    /**
     * Holds this screen's own copy of the classes, so the adapter gets this list rather than the
     * ShareData list itself.
     */
    private List<Classes> mClassesList = new ArrayList<>();
    private ClssesListAdapter mClssesListAdapter;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mother_helper);
        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    /**
     * 填充班级列表，无班级时提示
     */
    private void ensureStudent(List<Classes> classesList) {
        // Clearing first stops a repeated call from duplicating classes; with null or empty input
        // only a toast appears, and itemRv gets no adapter.
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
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
        // The int cast drops any fraction of the dip2px result; the same space fills two of the
        // four decoration arguments, with zeros in the other two.
        int itemSpace = (int) AppUtil.dip2px(this, 15);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(itemSpace, 0, itemSpace, 0));
        // The listener argument is null here, so class taps reach no handler in this activity,
        // unlike MotherHelperActivity.
        mClssesListAdapter = new ClssesListAdapter(this, classesList, null);
        itemRv.setAdapter(mClssesListAdapter);
    }

    @OnClick(R.id.tv_publish)
    public void releaseClick(View view) {
        // Adding an empty string turns each Editable into a String; blank fields are sent as empty
        // strings because no check is made here.
        mPersenter.releaseMotherHelper(et_title.getText() + "", et_content.getText() + "");
    }

    public void back() {
        Intent back = new Intent();
        // The caller reloads only when this extra is non-zero, so 1 marks a finished publish.
        back.putExtra("flag", 1);
        setResult(RESULT_OK, back);
        finish();
    }
}
