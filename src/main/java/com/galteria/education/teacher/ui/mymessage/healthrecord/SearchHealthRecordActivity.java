/*
 * Lists one class's health records page by page, filters them by date range and student name, and
 * lets the teacher switch class. onCreate reads the class index, copies the teacher's classes and
 * requests page one. The presenter fills mPersenter.data and calls back bindAdapter,
 * setPullLoadFooter, stopRefresh or stopLoad. Every request reads the shared fields position (the
 * selected class) and page (the page to fetch). For that reason, each path that switches class,
 * searches, refreshes or returns from the detail screen sets page back to 1 first, and only load
 * more advances it.
 */
package com.galteria.education.teacher.ui.mymessage.healthrecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.galteria.education.teacher.ui.mymessage.healthrecord.presenter.SearchHealthRecordPresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.record.ShareData;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;
import com.pickerview.TimePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHealthRecordActivity extends JcBaseActivity<SearchHealthRecordPresenter> implements XListView.IXListViewListener {
    @Bind(R.id.et_start_time)
    TextView start_time;
    @Bind(R.id.et_end_time)
    TextView end_time;
    @Bind(R.id.et_search_name)
    EditText search_name;
    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    private ListAdapter mAdapter;
    private TimePopupWindow timePopStart;
    private TimePopupWindow timePopEnd;
    /**
     * Set when a search is submitted with some criterion; while true, the back key clears the
     * filters and reloads instead of leaving the screen.
     */
    private boolean isSearch;
    /**
     * Index into mClassesList of the selected class; it must point at an existing class, because
     * every request calls mClassesList.get(position).
     */
    private int position = 0;
    private List<Classes> mClassesList = new ArrayList<>();
    private ClssesListAdapter mClssesListAdapter;
    /**
     * Request code for the detail screen; onActivityResult reloads only for results carrying this
     * code.
     */
    private final int UPDATA_HEALTH = 2001;

    /**
     * One-based page number; setPullLoadFooter compares the record count against page * pageSize
     * to detect the last page.
     */
    private int page = 1;
    private int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_health_record);
        position = getIntent().getIntExtra("class", 0);
        // Must run before the list is used: it fills mClassesList, which every later request and
        // onRefresh or onLoadMore depend on.
        ensureStudent(ShareData.getTeacherClasses().classesList);
        setAge();
        setListener();
    }


    /**
     * Copies the classes and requests page one of the selected class. With a null or empty list it
     * only shows a toast and leaves mClassesList empty, which onRefresh and onLoadMore check
     * before fetching. The last argument is true for requests that start from page one and false
     * only for load more.
     */
    private void ensureStudent(List<Classes> classesList) {
        mClassesList.clear();
        if (classesList != null && classesList.size() > 0) {
            mClassesList.addAll(classesList);
            mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
            setRecyclerView(mClassesList);
        } else {
            showToast("无班级信息");
        }
    }

    private void setRecyclerView(List<Classes> classesList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);
        // 15dp of spacing on the left and right of each class chip and none above or below.
        int spacingH = (int) AppUtil.dip2px(this, 15);
        int spacingV = 0;
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(spacingH, spacingV, spacingH, spacingV));
        // The adapter receives the current position and reports class taps back through listenr.
        mClssesListAdapter = new ClssesListAdapter(this, classesList, listenr, position);
        itemRv.setAdapter(mClssesListAdapter);
    }

    private void setListener() {
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long ID) {
                // List positions run one ahead of mPersenter.data, so the first record is at i ==
                // 1 and i - 1 maps the tap back to it.
                HealthRecord healthRecord = mPersenter.data.get(i - 1);
                mPersenter.showPopwindow(mClassesList.get(position).classesId, start_time, healthRecord);
            }
        });
    }


    //进入详情页
    public void toDetail(HealthRecord data) {
        // putExtra needs HealthRecord to be Serializable or Parcelable for this overload to
        // compile.
        Intent mIntent = new Intent(this, DetailHealthActivity.class);
        mIntent.putExtra("healthrecord", data);
        startActivityForResult(mIntent, UPDATA_HEALTH);
    }

    int flag = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen is expected to carry an Intent; a nonzero "flag"
        // means the record changed, so page one is fetched again.
        if (requestCode == UPDATA_HEALTH && resultCode == RESULT_OK) {
            flag = data.getIntExtra("flag", 0);
            if (flag != 0) {
                page = 1;
                mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
            }
        }
    }

    /**
     * A fresh adapter is created on each call, replacing the old one, rather than the list being
     * updated in place.
     */
    public void bindAdapter(List<HealthRecord> data) {
        mAdapter = new ListAdapter(data);
        listView.setAdapter(mAdapter);
    }

    //判断最后一页
    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // A short page means the end. For example, with page 2 and pageSize 10 the threshold is
        // 20: 15 records turns load more off, while 20 leaves it on even if no more exist. An
        // empty result uses the other disable call.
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

    @OnClick({R.id.et_start_time, R.id.et_end_time, R.id.iv_search, R.id.tv_clear_search})
    public void chooseTimeClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                // The two dates go together: a start date alone asks for an end date, and an end
                // date alone asks for a start date. A name alone, or both dates with or without a
                // name, sends the request. isSearch and page are set before these checks, even
                // when a toast is shown.
                if (!TextUtils.isEmpty(getStartTime()) ||
                        !TextUtils.isEmpty(getEndTime()) ||
                        !TextUtils.isEmpty(getSearchName())) {
                    isSearch = true;
                    page = 1;
                    if (getSearchName().equals("") && getEndTime().equals("") && getStartTime().equals("")) {
                        showToast("请输入查询条件！");
                    } else if (!getStartTime().equals("") && getEndTime().equals("")) {
                        showToast("请选择结束时间");
                    } else if (getStartTime().equals("") && !getEndTime().equals("")) {
                        showToast("请选择开始时间");
                    } else {
                        mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
                    }
                } else {
                    showToast("请输入查询条件！");
                }
                break;
            case R.id.tv_clear_search:
                // Clearing only empties the fields; it neither reloads nor resets isSearch.
                start_time.setText("");
                end_time.setText("");
                search_name.setText("");
                break;
            case R.id.et_start_time:
                // The pickers exist only after setAge has run in onCreate.
                timePopStart.showAtLocation(start_time, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.et_end_time:
                timePopEnd.showAtLocation(end_time, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    //返回键
    @Override
    public void onBackPressed() {
        // After a search, back restores the unfiltered first page of the same class; a second back
        // leaves the screen.
        if (isSearch) {
            isSearch = false;
            start_time.setText("");
            end_time.setText("");
            search_name.setText("");
            page = 1;
            mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
        } else {
            super.onBackPressed();
        }

    }

    protected class ListAdapter extends BaseAdapter {
        private List<HealthRecord> HealthList;
        /**
         * The index (int)(Math.random() * 3) is always 0, 1 or 2, because Math.random() is below
         * 1.
         */
        private String[] colorString = {"#ff8603", "#00b7ee", "#ffdb01",};

        public ListAdapter(List<HealthRecord> HealthList) {
            this.HealthList = HealthList;
        }

        @Override
        public int getCount() {
            return HealthList.size();
        }

        public void setData(List<HealthRecord> HealthList) {
            this.HealthList = HealthList;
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

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused; the holder saved in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchHealthRecordActivity.this).inflate(
                        R.layout.list_message_health_item, null);
                holder = new ViewHolder();
                holder.photo = (ImageView) convertView
                        .findViewById(R.id.iv_health_photo);
                holder.name = (TextView) convertView
                        .findViewById(R.id.tv_health_name);
                holder.time = (TextView) convertView.findViewById(R.id.tv_health_date);
                holder.tem = (TextView) convertView.findViewById(R.id.tv_tem);
                holder.food = (TextView) convertView.findViewById(R.id.tv_food);
                holder.excrete = (TextView) convertView.findViewById(R.id.tv_excrete);
                holder.drink = (TextView) convertView.findViewById(R.id.tv_drink);
                holder.emotion = (TextView) convertView.findViewById(R.id.tv_emotion);
                holder.descrption = (TextView) convertView.findViewById(R.id.tv_descrption);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HealthRecord result = HealthList.get(position);
            holder.name.setText(change(result.studentName));
            holder.time.setText(change(result.time));
            // The unit is appended before change runs, so a temperature of "0" becomes "0℃" and is
            // never shown as 正常.
            holder.tem.setText(change(result.temperature + "℃"));
            holder.food.setText(change(result.foodRice));
            holder.excrete.setText(change(result.excrete));
            holder.drink.setText(change(result.drink));
            holder.emotion.setText(change(result.emotion));
            // With a null photo the image is cleared, so a reused row does not keep the image it
            // last showed.
            if (result.photo != null) {
                Glide.with(SearchHealthRecordActivity.this).load(result.photo).error(R.mipmap.testphoto).into(holder.photo);
            } else {
                Glide.clear(holder.photo);
                holder.photo.setImageDrawable(null);
            }
            holder.descrption.setText(result.description);
            // Colours are picked again on every getView, so a row's colours change as it scrolls
            // back into view.
            holder.tem.setTextColor(Color.parseColor(colorString[(int) (Math.random() * 3)]));
            holder.food.setTextColor(Color.parseColor(colorString[(int) (Math.random() * 3)]));
            holder.excrete.setTextColor(Color.parseColor(colorString[(int) (Math.random() * 3)]));
            holder.drink.setTextColor(Color.parseColor(colorString[(int) (Math.random() * 3)]));
            holder.emotion.setTextColor(Color.parseColor(colorString[(int) (Math.random() * 3)]));

            return convertView;
        }


        class ViewHolder {
            ImageView photo;
            TextView name;
            TextView time;
            TextView tem, food, excrete, drink, emotion, descrption;
        }

        /**
         * Maps "0" to 正常 and "1" to 异常 and returns any other text unchanged; s must not be null,
         * since equals is called on it.
         */
        public String change(String s) {
            if (s.equals("0")) {
                return "正常";
            } else if (s.equals("1")) {
                return "异常";
            } else {
                return s + "";
            }
        }
    }


    /**
     * Builds the two date pickers used by chooseTimeClick; each writes the picked date into its
     * own field as yyyy-MM-dd.
     */
    public void setAge() {
        // 时间选择器
        timePopStart = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);

        // 时间选择后回调
        timePopStart.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                if (date != null) {
                    start_time.setText(getTime(date));
                }
            }
        });
        // 时间选择器
        timePopEnd = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        // 时间选择后回调
        timePopEnd.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                if (date != null) {
                    end_time.setText(getTime(date));
                }
            }
        });
    }


    public String getStartTime() {
        // Appending "" turns the CharSequence into a String, so the search checks can call equals
        // without a null check.
        return start_time.getText() + "";
    }

    public String getEndTime() {
        return end_time.getText() + "";
    }

    public String getSearchName() {
        return search_name.getText() + "";
    }

    public static String getTime(Date date) {
        // A new formatter on each call; the pattern gives a four-digit year, then a zero-padded
        // month and day, separated by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * The page is reset and reloaded only when a different class is tapped; tapping the current
     * class does nothing.
     */
    ClssesListAdapter.OnClassesClickListener listenr = new ClssesListAdapter.OnClassesClickListener() {
        @Override
        public void onClick(Classes data, View view) {
            if (position != mClassesList.indexOf(data)) {
                position = mClassesList.indexOf(data);
                page = 1;
                mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);
            }
        }
    };

    @Override
    public void onRefresh() {
        // With no classes there is nothing to fetch, so the pull indicator is stopped at once.
        // page is 1 here, so stopRefresh(false) leaves it unchanged.
        if (mClassesList.isEmpty()) {
            stopRefresh(false);
            return;
        }
        page = 1;
        mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, true);

    }

    @Override
    public void onLoadMore() {
        if (mClassesList.isEmpty()) {
            stopLoad();
            return;
        }
        // page moves forward before the request; if the request fails, stopRefresh(false) moves it
        // back.
        page++;
        mPersenter.getHealthRecord(mClassesList.get(position).classesId, page, pageSize, false);

    }

    /**
     * Turns load more off through the same call setPullLoadFooter uses for an empty result.
     */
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
        // At page 1 a failure leaves page unchanged, because there is no earlier page to return
        // to.
        listView.stopRefresh(isSuccess);
    }
}
