/*
 * Shows a paged list of footprint entries for one student and time, both taken from the Life
 * passed in the starting intent. initData wires up the list, the swipe refresh and the adapter.
 * loadData then requests one page of 10 from the footprint web service, and onFindEvaluateListener
 * parses the reply into Life objects that loadMorningCheck appends to lifeList, which ListAdapter
 * renders. currentPage and isRefresh are shared by these steps: onRefresh resets them so the next
 * reply replaces the list, while reaching the end of the list asks for the following page. Tapping
 * an entry opens LifeAddActivity with that entry.
 */
package com.galteria.education.teacher.ui.growup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.model.Life;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.AutoLoadListView;
import com.galteria.education.teacher.widget.LoadingFooter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FooterprintDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list)
    protected AutoLoadListView list;

    @Bind(R.id.swipe_container)
    protected SwipeRefreshLayout swipe;

    @Bind(R.id.sv_no_content)
    protected LinearLayout noContentLayout;

    protected ListAdapter mAdapter;

    /**
     * Both are reread by initLoad from the intent's "life" extra before every request, and they
     * stay null if that extra is absent.
     */
    private String studentId,time;

    /**
     * Page number for the next request. loadData sends it and then advances it, so the first
     * request sends 1 and leaves the value at 2.
     */
    private int currentPage = 1;

    /**
     * True while the next reply should replace the list rather than be appended to it. The first
     * non-empty reply clears it, and onRefresh sets it again.
     */
    private boolean isRefresh = true;

    /**
     * Backing data for ListAdapter. Positions in this list match row positions, and the item click
     * handler depends on that.
     */
    protected List<Life> lifeList = new ArrayList<Life>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footerprint_detial);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void initData() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                Life life = lifeList.get(position);
                bundle.putParcelable("life", life);
                startActivity(LifeAddActivity.class,bundle);
            }
        });
        // AutoLoadListView calls this when it wants more rows. loadData then asks for currentPage,
        // which already points one past the last page sent.
        list.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadData();
            }
        });
        swipe.setOnRefreshListener(this);
        swipe.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mAdapter = new ListAdapter();
        list.setAdapter(mAdapter);
        // The callback dismisses this dialog whatever state it reports.
        showLoadingDialog();
        loadData();
    }

    private void loadData(){
        initLoad();
        // The arguments are student id, time, page number and a page size of 10. Because of the
        // post-increment, the page number advances as soon as the request is made, not when its
        // reply arrives.
        requestWebService("FootprintServiceImpl", "findFootprintByStudentIdAndTime", new Object[] { studentId,
                time,currentPage++, 10 }, onFindEvaluateListener);
        // Redraws the list from lifeList as it stands now; the rows for this request are added
        // only in the callback, through loadMorningCheck.
        mAdapter.notifyDataSetChanged();
    }

    private void initLoad(){
        Intent intent = getIntent();
        // Each check guards the one after it. Without the extra, studentId and time keep their
        // earlier values.
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("life")){
            Life life = intent.getParcelableExtra("life");
            studentId = life.getStudentId()+"";
            time = life.getTime();
        }
    }

    /**
     * Handles each reply. States -1 and 0 show a network failure toast, state 1 carries the JSON
     * payload, and any other state only closes the dialog.
     */
    private BaseWebservice.OnCallbackListener onFindEvaluateListener = new BaseWebservice.OnCallbackListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onCallback(Object session, int state) {
            dismissLoadingDialog();
            swipe.setRefreshing(false);
            switch (state) {
                case -1:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try{
                        // A missing payload, or the literal text "null", ends handling without
                        // changing the list.
                        if (session == null || session.equals("null")){
                            break;
                        }
                        JSONObject jo = new JSONObject(session.toString());
                        Type typeOfDest = new TypeToken<List<Life>>() {}.getType();
                        Result<Life> evaluateInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                        // A failed result shows the server's message, or a generic error toast
                        // when that message is empty.
                        if (!evaluateInfo.isSuccess()) {
                            if (Tools.isEmpty(evaluateInfo.getMessage())) {
                                showCustomToast("加载信息出错，请稍后再试");
                                break;
                            }
                            showCustomToast(evaluateInfo.getMessage());
                            break;
                        }
                        ArrayList<Life> life = evaluateInfo.getData();
                        // An empty first page after a refresh shows the no-content layout and
                        // empties the list. An empty page while appending goes on to
                        // loadMorningCheck, where a size of 0 sets the footer to TheEnd.
                        if(Tools.isEmpty(life) && isRefresh){
                            noContentLayout.setVisibility(View.VISIBLE);
                            lifeList.clear();
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                        // Only the first non-empty reply after a refresh clears the old rows;
                        // every later page is appended.
                        if(isRefresh){
                            list.setVisibility(View.VISIBLE);
                            noContentLayout.setVisibility(View.GONE);
                            lifeList.clear();
                            isRefresh = false;
                        }
                        loadMorningCheck(life);
                    }catch (Exception e){
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showCustomToast("加载信息出错，请稍后再试");
                        // After any exception during parsing or display, the footer is put back to
                        // Idle.
                        list.setState(LoadingFooter.State.Idle);
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    /**
     * Sets the footer from the page size, then appends the rows. A full page of 10 leaves the
     * footer Idle and a shorter page sets TheEnd. For example, 23 entries arrive as pages of 10,
     * 10 and 3, and the third page ends paging.
     */
    protected void loadMorningCheck(List<Life> life) {
        if (life.size() < 10) {
            list.setState(LoadingFooter.State.TheEnd);
        } else {
            list.setState(LoadingFooter.State.Idle);
        }
        lifeList.addAll(life);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        loadData();
    }

    /**
     * Renders the rows of lifeList, reusing recycled views through a ViewHolder kept in each
     * view's tag.
     */
    protected class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lifeList.size();
        }

        @Override
        public Object getItem(int position) {
            return lifeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, not an entry id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.list_group_footerprint, null);
                holder = new ViewHolder();
                holder.time = (TextView) convertView
                        .findViewById(R.id.list_footerprint_time_tv);
                holder.content = (TextView) convertView
                        .findViewById(R.id.list_footerprint_content_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Life result = (Life) getItem(position);
            // The create time is shown exactly as received, without date formatting.
            holder.time.setText(result.getCreateTime());
            holder.content.setText(result.getContent());
            return convertView;
        }

        class ViewHolder {
            TextView time;
            TextView content;
        }


    }
}
