/*
 * Shows the teacher's classes in a horizontal strip and, below it, a paged pull-to-refresh list of
 * health records for the selected class. Every load goes through the presenter's getHealthRecord,
 * using the class at index position and the current page. The last argument is true for first-page
 * loads and false for load-more. The presenter's data list backs item clicks and the footer check,
 * and updateAdapter, setPullLoadFooter, stopRefresh, stopLoad and noMoreData are the public
 * methods through which results reach the list. Returning from the detail or publish screen with a
 * result reloads page 1.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.ClssesListAdapter;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.HealthRecord;
import com.galteria.education.teacher.ui.mymessage.healthrecord.presenter.HealthRecordPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;
import com.pickerview.TimePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordActivity extends JcBaseActivity<HealthRecordPresenter> implements XListView.IXListViewListener {

    /**
     * Bound fields are package-private so that the ViewBinder in the same package can assign them.
     */
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    private ListAdapter mAdapter;
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.iv_search)
    ImageView iv_search;

    @Bind(R.id.list)
    XListView listView;
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Index into mClassesList of the selected class. It starts at 0 to match ensureStudent, which
     * selects the first class.
     */
    private int position = 0;
    private List<Classes> mClassesList = new ArrayList<Classes>();
    /**
     * Request codes that let onActivityResult tell the detail screen's result apart from the
     * publish screen's.
     */
    private final int UPDATA_HEALTH = 2001;
    private final int PUBLISH_HEALTH = 2002;
    private TimePopupWindow timePopEnd;
    private TimePopupWindow timePopStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        // The adapter is built on an empty list before ensureStudent asks for the first page, so
        // mAdapter already exists when records arrive.
        bindAdapter(new ArrayList<>());
        ensureStudent(ShareData.getTeacherClasses().classesList);

        setListener();
    }

    private void setListener() {
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions are shifted by one for the pull-to-refresh header
                HealthRecord healthRecord = mPersenter.data.get(position - 1);
                // The field is qualified with HealthRecordActivity.this because the listener's
                // position parameter hides it. The record is shown in a popup anchored to
                // tv_search.
                mPersenter.showPopwindow(mClassesList.get(HealthRecordActivity.this.position).classesId, tv_search, healthRecord);

            }
        });

    }

    /**
     * Holds the same class as mClassesList.get(position). It is set on first load and on every
     * class switch, and it is passed to the search screen.
     */
    int selectedClassId;

    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes classes, View v) {
            // indexOf compares with equals. Tapping the class that is already selected does
            // nothing. Tapping another class selects it and reloads from page 1: for example, with
            // classes [A, B, C] and position 0, tapping C sets position to 2 and page to 1.
            if (position != mClassesList.indexOf(classes)) {
                position = mClassesList.indexOf(classes);
                Log.e("position:", position + "");
                page = 1;
                selectedClassId = mClassesList.get(position).classesId;
                mPersenter.getHealthRecord(selectedClassId, page, pageSize, true);
            }
        }
    };

    private void ensureStudent(List<Classes> lst) {
        mClassesList.clear();
        // With a null or empty class list, a toast is shown and no records are requested.
        // mClassesList stays empty, so a later onRefresh only stops the refresh.
        if (lst != null && lst.size() > 0) {
            mClassesList.addAll(lst);
            selectedClassId = mClassesList.get(0).classesId;
            mPersenter.getHealthRecord(selectedClassId, page, pageSize, true);
            setRecyclerView(mClassesList);

        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> mClassesList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(linearLayoutManager);

        // W is 15dp converted to pixels and H is zero. They are passed as the first and third and
        // the second and fourth arguments of the item spacing.
        int W = (int) AppUtil.dip2px(this, 15);
        int H = 0;
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(W, H, W, H));
        mClssesListAdapter = new ClssesListAdapter(this, mClassesList, listenr);
        itemRv.setAdapter(mClssesListAdapter);
    }

    public void toDetail(HealthRecord healthRecord) {
        Intent intent = new Intent(this, DetailHealthActivity.class);
        intent.putExtra("healthrecord", healthRecord);
        // Started for a result so that onActivityResult can reload once the detail screen reports
        // a change.
        startActivityForResult(intent, UPDATA_HEALTH);
    }

    int flag = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATA_HEALTH && resultCode == Activity.RESULT_OK) {
            // A nonzero flag from the detail screen reloads page 1 of the current class. A flag of
            // 0, or no extra at all, leaves the list as it is.
            flag = data.getIntExtra("flag", 0);
            if (flag != 0) {
                page = 1;
                mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
            }
        } else if (requestCode == PUBLISH_HEALTH && resultCode == Activity.RESULT_OK) {
            // A successful publish also reloads page 1 so the new record is shown.
            page = 1;
            mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
        }
    }

    private void bindAdapter(List<HealthRecord> data) {
        mAdapter = new ListAdapter(data);
        listView.setAdapter(mAdapter);
    }

    /**
     * ListAdapter renders one row per HealthRecord and reuses row views through a ViewHolder
     * stored as the view's tag.
     */
    protected class ListAdapter extends BaseAdapter {

        private List<HealthRecord> HealthList;
        private String[] colorString = {"#ff8603", "#00b7ee", "#ffdb01"};

        public ListAdapter(List<HealthRecord> healthList) {
            HealthList = healthList;
        }

        @Override
        public int getCount() {
            return HealthList.size();
        }

        /**
         * Copies the new records into the adapter's own list instead of replacing it, so the list
         * given to the constructor stays the backing list.
         */
        public void setData(List<HealthRecord> healthList) {
            HealthList.clear();
            HealthList.addAll(healthList);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return HealthList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public ImageView photo;
            TextView name;
            TextView time;
            TextView tem;
            TextView food;
            TextView excrete;
            TextView drink;
            TextView emotion;
            TextView descrption;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListAdapter.ViewHolder holder = null;
            // Views are inflated and looked up only for a new row. Recycled rows take their holder
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(HealthRecordActivity.this).inflate(R.layout.list_message_health_item, null);
                holder = new ListAdapter.ViewHolder();
                holder.photo = (ImageView) convertView.findViewById(R.id.iv_health_photo);
                holder.name = (TextView) convertView.findViewById(R.id.tv_health_name);
                holder.time = (TextView) convertView.findViewById(R.id.tv_health_date);
                holder.tem = (TextView) convertView.findViewById(R.id.tv_tem);
                holder.food = (TextView) convertView.findViewById(R.id.tv_food);
                holder.excrete = (TextView) convertView.findViewById(R.id.tv_excrete);
                holder.drink = (TextView) convertView.findViewById(R.id.tv_drink);
                holder.emotion = (TextView) convertView.findViewById(R.id.tv_emotion);
                holder.descrption = (TextView) convertView.findViewById(R.id.tv_descrption);
                convertView.setTag(holder);
            } else {
                holder = (ListAdapter.ViewHolder) convertView.getTag();
            }
            // Every field except description goes through change. Description is shown raw.
            HealthRecord result = HealthList.get(position);
            holder.name.setText(change(result.studentName));
            holder.time.setText(change(result.time));
            // The degree sign is appended even when the temperature is empty.
            holder.tem.setText(change(result.temperature) + "℃");
            holder.food.setText(change(result.foodRice));
            holder.excrete.setText(change(result.excrete));
            holder.drink.setText(change(result.drink));
            holder.emotion.setText(change(result.emotion));
            holder.descrption.setText(result.description);
            // For a null photo, the pending Glide load is cleared along with the drawable, so a
            // recycled row does not keep the previous student's picture. A failed load shows
            // testphoto.
            if (result.photo != null) {
                Glide.with(HealthRecordActivity.this).load(result.photo).error(R.mipmap.testphoto).into(holder.photo);
            } else {
                Glide.clear(holder.photo);
                holder.photo.setImageDrawable(null);
            }

            // Math.random() * 3 falls in [0, 3), so the cast gives index 0, 1 or 2. Each of the
            // five values draws its color on its own at every bind, so a row's colors can change
            // when it is redrawn.
            holder.tem.setTextColor(Color.parseColor(colorString[(int) (Math.random() * colorString.length)]));
            holder.food.setTextColor(Color.parseColor(colorString[(int) (Math.random() * colorString.length)]));
            holder.excrete.setTextColor(Color.parseColor(colorString[(int) (Math.random() * colorString.length)]));
            holder.drink.setTextColor(Color.parseColor(colorString[(int) (Math.random() * colorString.length)]));
            holder.emotion.setTextColor(Color.parseColor(colorString[(int) (Math.random() * colorString.length)]));


            return convertView;
        }

        /**
         * "0" and "1" map to two fixed status labels, null becomes an empty string, and any other
         * value is returned unchanged.
         */
        public String change(String s) {
            if ("0".equals(s)) {
                return "正常";
            } else if ("1".equals(s)) {
                return "异常";
            } else {
                return s == null ? "" : s;
            }
        }
    }

    /**
     * page is 1-based, and each request asks for pageSize records.
     */
    int page = 1, pageSize = 10;

    public void setPullLoadFooter() {
        // data holds every record loaded so far. Fewer than page * pageSize records means the last
        // page came back short: for example, on page 2, 15 records is fewer than 20, so pulling to
        // load is switched off. No records at all takes the setPullLoadEnableOld path. Exactly 20
        // records keeps it on.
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

    public void updateAdapter(List<HealthRecord> healthRecordList) {
        mAdapter.setData(healthRecordList);
    }

    /**
     * One handler for all three buttons, which branches on the clicked view's id.
     */
    @OnClick({R.id.tv_publish, R.id.tv_search, R.id.iv_search})
    public void chooseTimeClick(View tv) {
        Intent intent;
        switch (tv.getId()) {
            case R.id.tv_publish:
                intent = new Intent(this, PublishHealthRecordActivity.class);
                startActivityForResult(intent, PUBLISH_HEALTH);
                break;

            // The icon and the text search views open the same search screen with the same extras.
            case R.id.iv_search:
                intent = new Intent(this, SearchHealthRecordActivity.class);
                intent.putExtra("class", position);
                intent.putExtra("classId", selectedClassId);
                startActivity(intent);
                break;
            case R.id.tv_search:
                intent = new Intent(this, SearchHealthRecordActivity.class);
                // Both search entry points pass the class index, which the search screen reads,
                // and the selected class id.
                intent.putExtra("class", position);
                intent.putExtra("classId", selectedClassId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1 of the selected class.
        page = 1;
        if (mClassesList.size() > 0) {
            mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
        } else {
            stopRefresh(true);
        }
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request. If the load fails, stopRefresh(false) lowers it
        // again.
        page++;
        mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, false);
    }

    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        // Stops the load-more animation and sets the footer text.
        listView.stopLoadMore("加载更多");
    }

    public void stopRefresh(boolean update) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!update && page > 1) {
            page--;
        }
        listView.stopRefresh(update);
    }
}
