/*
 * Shows a teacher's lesson schedule one class at a time: a horizontal strip of classes above a
 * list whose rows are days, each holding a grid of lessons. The class list comes from ShareData at
 * creation, and the first class is loaded at offset 0. Picking another class, pull-to-refresh and
 * load-more all call getClassesWork with the current class id and the week offset. The presenter
 * calls back into bindAdapter, showData, noMoreData, stopLoad and stopRefresh. These keep
 * load-more, the empty placeholder and the refresh indicator in step with the offset.
 */
package com.galteria.education.teacher.ui.classes.lesson;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.adapter.LessonAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.Week;
import com.galteria.education.teacher.ui.classes.lesson.presenter.ClassesWorkPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.MyGridView;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesWorkActivity extends JcBaseActivity<ClassesWorkPresenter> implements XListView.IXListViewListener {

    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.sv_no_content)
    LinearLayout noContent;

    private ListAdapter mListAdapter;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index into mClassesList of the class being shown. The starting value 0 matches the class
     * that ensureStudent loads first.
     */
    private int position = 0;
    private List<Classes> mClassesList = new ArrayList<>();

    /**
     * Offset passed to getClassesWork. It is 0 for a fresh load and rises by one on each
     * load-more, so two load-mores ask for 2.
     */
    private int week = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_work);
        setListener();

        ensureStudent(ShareData.getTeacherClasses().classesList);
    }

    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        // With no classes, nothing is loaded and the strip is not built. onRefresh and onLoadMore
        // check the size for the same reason.
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            mPersenter.getClassesWork(mClassesList.get(0).classesId, week, true);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);

        // 15dp is converted to pixels and given as the first and third spacing values, with 0 for
        // the other two.
        int space = (int) AppUtil.dip2px(this, 15);
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(space, 0, space, 0));
        mClssesListAdapter = new ClssesListAdapter(this, classesList, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View v) {
            // Tapping the class already shown does nothing. A different class resets the offset to
            // 0 and reloads with clearing.
            if (position != mClassesList.indexOf(classes)) {
                position = mClassesList.indexOf(classes);
                Log.e("position:", position + "");
                week = 0;
                mPersenter.getClassesWork(mClassesList.get(position).classesId, week, true);
            }
        }
    };

    private void setListener() {
        listView.setXListViewListener(this);
        // Load-more starts off. bindAdapter switches it on and noMoreData switches it off.
        listView.setPullLoadEnable(false);
    }

    public void bindAdapter(ArrayList<Week> weekList) {
        // Each call replaces the adapter with a new one over the given list and turns load-more
        // back on, undoing any earlier noMoreData.
        mListAdapter = new ListAdapter(weekList);
        listView.setAdapter(mListAdapter);
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from offset 0 for the current class and asks the presenter to clear
        // the old rows.
        week = 0;
        if (mClassesList != null && mClassesList.size() > 0) {
            mPersenter.getClassesWork(mClassesList.get(position).classesId, week, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (mClassesList != null && mClassesList.size() > 0) {
            // The offset is raised before the request, so the first load-more asks for 1.
            week++;
            mPersenter.getClassesWork(mClassesList.get(position).classesId, week, false);
        }
    }

    public void noMoreData() {
        // At offset 0 nothing was found at all, so the placeholder shows; at later offsets a toast
        // says there is no more data. Either way, load-more is switched off.
        if (week == 0) {
            noContent.setVisibility(View.VISIBLE);
        } else {
            showToast("没有更多数据");
        }
        listView.setPullLoadEnable(false);
    }

    public void showData() {
        noContent.setVisibility(View.GONE);
    }

    public void stopLoad() {
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean isSuccess) {
        listView.stopRefresh(isSuccess);
    }

    protected class ListAdapter extends BaseAdapter {

        private List<Week> weekList;

        public ListAdapter(List<Week> list) {
            weekList = list;
        }

        @Override
        public int getCount() {
            return weekList.size();
        }

        public void setData(List<Week> data) {
            weekList = data;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return weekList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are recycled. A new row inflates the layout and caches its three views in a
            // ViewHolder tag; a reused row reads them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(ClassesWorkActivity.this).inflate(R.layout.list_classes_work_item, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView.findViewById(R.id.tv_classes_work_date);
                holder.week = (TextView) convertView.findViewById(R.id.tv_classes_work_week);
                holder.classes_list = (MyGridView) convertView.findViewById(R.id.classes_list1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Week result = weekList.get(position);

            holder.time.setText("时间：" + result.date);
            holder.week.setText("星期" + changeWeek(result.week));
            // A fresh LessonAdapter is set on each bind, because a recycled row may still hold
            // another day's lessons.
            holder.classes_list.setAdapter(new LessonAdapter(ClassesWorkActivity.this, result.lessonList));
            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView week;
            MyGridView classes_list;
        }
    }

    /**
     * Maps 1 to 6 to the numerals 一 to 六. Every other value, such as 0 or 7, falls to "日", so the
     * row reads 星期日.
     */
    private String changeWeek(int week) {
        switch (week) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            default:
                return "日";
        }
    }
}
