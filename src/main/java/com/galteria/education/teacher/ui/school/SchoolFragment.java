/*
 * Shows the school tab: a grid of five shortcuts that each open a school activity, a mailbox row
 * that opens SchoolMasterEmailActivity, and a header share button. onCreateView inflates the
 * layout, looks up the views, hides the mailbox row when checkMenu("MAILBOX") is false and wires
 * the click listeners. The grid itself is filled later, on the first pre-draw pass, once the root
 * view has been measured. Grid taps reach the fragment's own onItemClick, which starts the
 * activity stored in the tapped item.
 */
package com.galteria.education.teacher.ui.school;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.galteria.education.teacher.BaseApplication;
import com.galteria.education.teacher.BaseFragment;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.MainGridAdapter;
import com.galteria.education.teacher.bean.GridIconItem;
import com.galteria.education.teacher.model.SchoolItem;
import com.galteria.education.teacher.ui.school.schoolfood.SchoolDailyFoodActivity;
import com.galteria.education.teacher.ui.school.schoolinfo.SchoolIntroduceActivity;
import com.galteria.education.teacher.ui.school.schoolnotice.SchoolNewsActivity;
import com.galteria.education.teacher.ui.school.schoolphoto.SchoolPhotoActivity;
import com.galteria.education.teacher.ui.school.teachernotice.TeacherNoticeActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home builds the tab with the three-argument constructor, and lint flags that because Android
 * recreates fragments through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class SchoolFragment extends BaseFragment implements android.widget.AdapterView.OnItemClickListener
{

    GridView gv = null;

    /**
     * Filled only by constructSchool, with one SchoolItem per shortcut.
     */
    List<SchoolItem> schoolItems = null;

    /**
     * Filled by constructSchool in parallel with schoolItems; each map holds an "icon" resource id
     * and a "name" label.
     */
    ArrayList<HashMap<String, Object>> al = null;


    private HeaderView headerView;


 
    RelativeLayout rltt_master_email;

   

    /**
     * Used when Android recreates the fragment; it passes nothing to BaseFragment.
     */
    public SchoolFragment()
    {
    }

    public SchoolFragment(BaseApplication app, Activity act, Context cxt)
    {
        super(app, act, cxt);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    /**
     * Makes the grid get built only once, even though the pre-draw listener stays registered and
     * runs before every draw.
     */
    boolean hasMeasured = false ;

    @Override
    @SuppressLint("ValidFragment")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_school, container, false);
        ViewTreeObserver vto = mView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {

            @Override
            public boolean onPreDraw()
            {
                if (!hasMeasured)
                {

                    // The grid gets the measured root height minus 50dp in pixels. For example,
                    // where 50dp is 100px, a 1100px root leaves 1000px. setGridViewAttr takes that
                    // height and the width and returns the item height handed to the adapter.
                    int height = mView.getMeasuredHeight()
                        - (int) AppUtil.dip2px(getContext(), 50.0F);
                    int width = mView.getMeasuredWidth();
                    int itemHeight = AppUtil.setGridViewAttr(getContext(), gv, height, width);


                    // List order is grid order, and each item carries its label, icon and target
                    // activity.
                    List<GridIconItem> listData = new ArrayList<GridIconItem>();

                    listData.add(new GridIconItem("学校介绍",R.mipmap.ic_xuexiao_jieshao,
                        SchoolIntroduceActivity.class));
                    listData.add(new GridIconItem("校园相册",R.mipmap.ic_xuexiao_xiaoyuanxiangce,
                        SchoolPhotoActivity.class));
                    listData.add(new GridIconItem("每日食谱",R.mipmap.ic_xuexiao_shipu,
                        SchoolDailyFoodActivity.class));

                    listData.add(new GridIconItem("校园通知",R.mipmap.ic_xuexiao_xuexiaotongzhi,
                        SchoolNewsActivity.class));

                    listData.add(new GridIconItem("教师通知",R.mipmap.ic_xuexiao_jiaoshitongzhi,
                        TeacherNoticeActivity.class));

                
                    gv.setAdapter(new MainGridAdapter(getContext(), listData, itemHeight));

                    gv.setOnItemClickListener(SchoolFragment.this);
                    hasMeasured = true;

                }

                // Returning true lets every draw go ahead, including the first one before the
                // adapter is set.
                return true;
            }
        });

        // These run before the view is returned, so gv is assigned before the first pre-draw
        // callback uses it.
        findViewById();
        initView();
        setListener();
        return mView;
    }

    protected void findViewById()
    {
        gv = (GridView) mView.findViewById(R.id.gv_school);
        rltt_master_email = (RelativeLayout) mView.findViewById(R.id.rltt_master_email);
        headerView = (HeaderView) mView.findViewById(R.id.headerview);
    }

    private void initView()
    {
        // The row is visible unless checkMenu rejects "MAILBOX"; its click listener is set either
        // way.
        if (!checkMenu("MAILBOX"))
        {
            rltt_master_email.setVisibility(View.GONE);
        }
    }


    protected void setListener()
    {
        rltt_master_email.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            startActivity(SchoolMasterEmailActivity.class);
            }
        });
        
        headerView.setOnShareClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                showShare();
            }
        });

    }


    @Override
    protected void initData()
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
  
        // The item is read from the adapter because the grid's list is local to the pre-draw
        // callback and is held only by MainGridAdapter.
        GridIconItem item = (GridIconItem) parent.getAdapter().getItem(position);
        startActivity(item.mClass);
    }
    

    /**
     * Builds three parallel lists with the same five entries as the grid, in the same order, then
     * joins them by index into SchoolItem objects and icon/name maps. The three lists must stay
     * the same length, or get(i) in the loop fails.
     */
    public void constructSchool()
    {
        List<Integer> resIdList = new ArrayList<Integer>();
        List<String> namesList = new ArrayList<String>();
        List<Class> classesList = new ArrayList<Class> ();
        resIdList.add(R.mipmap.ic_xuexiao_jieshao);
        namesList.add("学校介绍");
        classesList.add(SchoolIntroduceActivity.class);
        
        resIdList.add(R.mipmap.ic_xuexiao_xiaoyuanxiangce);
        namesList.add("校园相册");
        classesList.add(SchoolPhotoActivity.class);
        
       
        resIdList.add(R.mipmap.ic_xuexiao_shipu);
        namesList.add("每日食谱");
        classesList.add(SchoolDailyFoodActivity.class);
        
        resIdList.add(R.mipmap.ic_xuexiao_xuexiaotongzhi);
        namesList.add("校园通知");
        classesList.add(SchoolNewsActivity.class);
        
        resIdList.add(R.mipmap.ic_xuexiao_jiaoshitongzhi);
        namesList.add("教师通知");
        classesList.add(TeacherNoticeActivity.class);
        

        schoolItems = new ArrayList<SchoolItem>();
        al = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < resIdList.size(); i++)
        {

            SchoolItem schoolItem = new SchoolItem(resIdList.get(i), namesList.get(i),classesList.get(i));
            schoolItems.add(schoolItem);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("icon", resIdList.get(i));
            map.put("name", namesList.get(i));
            al.add(map);

        }
    }

    
}
