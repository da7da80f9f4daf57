/*
 * Loads the photos of one album, identified by an int "id" intent extra, through a web service
 * call and keeps them in a list, and pull-to-refresh reruns the same request. onCreate binds the
 * views, registers listeners and then calls initData, which starts the first load. loadData and
 * the callback share the isRefresh flag, which decides whether a successful response replaces the
 * list or extends it.
 */
package com.galteria.education.teacher.ui.classes.classesphoto;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.galteria.education.teacher.BaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.PicDetailAdapter;
import com.galteria.education.teacher.model.Result;
import com.galteria.education.teacher.model.SchoolDetail;
import com.galteria.education.teacher.utils.Session;
import com.galteria.education.teacher.utils.Tools;
import com.galteria.education.teacher.utils.WebserviceTools;
import com.galteria.education.teacher.utils.webservice.BaseWebservice;
import com.galteria.education.teacher.widget.HeaderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassPhotoDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    
    @Bind(R.id.headerView) protected HeaderView headView;
    @Bind(R.id.swipe_container) protected SwipeRefreshLayout swipeContainer;
    @Bind(R.id.content_view) protected GridView gridview;
    /**
     * Reset to 1 on every load. The request itself does not pass a page.
     */
    private int currentPage = 1;
    private int schoolId = 0;
    private ArrayList<SchoolDetail> data;
    private PicDetailAdapter picAdapter;
    /**
     * Stays true until a successful response is handled: the first success after a load replaces
     * data, and any later ones append to it.
     */
    private boolean isRefresh = true;
    /**
     * Album id as text, filled once from the "id" extra by getId and sent as the only web service
     * argument.
     */
    private String pidId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_photo);
        // Views must be bound before setListener and initData touch headView, swipeContainer and
        // gridview.
        ButterKnife.bind(this);
        setListener();
        initData();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void initData() {
        data = new ArrayList<SchoolDetail>();
        gridview.setAdapter(picAdapter);
        swipeContainer.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        loadData();
    }

    protected void setListener() {
        headView.setOnAddClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            }
        });
        
        swipeContainer.setOnRefreshListener(this);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    private void loadData() {
        isRefresh = true;
        // getId runs before the request so that pidId is filled in. If the intent has no "id"
        // extra, pidId stays null and is passed as the argument.
        getId();
        showLoadingDialog();
        schoolId = Session.getUser().getSchoolId();
        requestWebService("PhotoServiceImpl", "findAlbumPhoto", new Object[] { pidId }, onFindSchoolNewsListener);
        currentPage = 1;
    }
    
    private BaseWebservice.OnCallbackListener onFindSchoolNewsListener = new BaseWebservice.OnCallbackListener() {
        @Override
        public void onCallback(Object result, int state) {
            // States -1 and 0 are both treated as a network failure, and 1 means a response
            // arrived. Any other state only closes the loading dialog.
            switch (state) {
                case -1:
                    swipeContainer.setRefreshing(false);
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 0:
                    swipeContainer.setRefreshing(false);
                    dismissLoadingDialog();
                    showCustomToast("网络连接失败");
                    break;
                case 1:
                    try {
                        swipeContainer.setRefreshing(false);
                        // A null result or the literal text "null" is treated as no data and only
                        // closes the dialog.
                        if (result != null && !result.equals("null")) {
                            JSONObject jo = new JSONObject(result.toString());
                            // TypeToken captures List<SchoolDetail> as a Type so that the JSON
                            // list can be turned into SchoolDetail items.
                            Type typeOfDest = new TypeToken<List<SchoolDetail>>() {
                            }.getType();
                            Result<SchoolDetail> schoolInfo = WebserviceTools.getBeanList(jo, typeOfDest, false);
                            if (schoolInfo.isSuccess()) {
                                if (isRefresh) {
                                    data = new ArrayList<SchoolDetail>();
                                    data=schoolInfo.getData();
                                    isRefresh = false;
                                } else {
                                    data.addAll(schoolInfo.getData());                                    
                                }
                                dismissLoadingDialog();
                            } else {
                                dismissLoadingDialog();
                                // An empty server message falls back to a fixed error toast.
                                // Otherwise the server's own message is shown.
                                if (Tools.isEmpty(schoolInfo.getMessage())) {
                                    showCustomToast("加载校园相册出错，请稍后再试");
                                } else {
                                    showCustomToast(schoolInfo.getMessage());
                                }
                            }
                        } else {
                            dismissLoadingDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                    }
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }
    };

    private void getId(){
        // pidId is resolved only once, and later refreshes reuse it. The int extra becomes text,
        // so an id of 42 becomes "42".
        if (pidId==null || "".equals(pidId)){
            Intent intent =getIntent();
            if (intent!=null&& intent.getExtras()!=null && intent.getExtras().containsKey("id")) {
                pidId = "" + intent.getIntExtra("id",-1);
            }
        }
    }
}
