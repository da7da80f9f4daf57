/*
 * Builds the class menu screen: a grid of six entries that each open a class-management activity,
 * plus a message-board row and a header share button. The grid cannot be sized when the view is
 * inflated, because nothing has been measured yet. So onCreateView registers a pre-draw listener
 * that, on its first call, derives the available height and width, lets AppUtil size the grid, and
 * only then attaches the adapter and click handler. Tapping a cell starts the activity class
 * stored in its GridIconItem. constructClasses builds the same six entries into the classesItems
 * and al fields through parallel lists.
 */
package com.galteria.education.teacher.ui.classes;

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
import com.galteria.education.teacher.model.ClassesItem;
import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNewsActivity;
import com.galteria.education.teacher.ui.classes.classesphoto.ClassPhotoActivity;
import com.galteria.education.teacher.ui.classes.dailywork.ClassesHomeworkActivity;
import com.galteria.education.teacher.ui.classes.lesson.ClassesWorkActivity;
import com.galteria.education.teacher.ui.classes.space.ClassesSpaceActivity;
import com.galteria.education.teacher.ui.classes.student.ClassesSyncCourseActivity;
import com.galteria.education.teacher.ui.mymessage.messageboard.ClassesFindMessageActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 班级Fragment
 */
@SuppressLint("ValidFragment")
public class ClassesFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    RelativeLayout rltt_classes_talk;

    GridView gv = null;
    List<ClassesItem> classesItems = null;
    ArrayList<HashMap<String, Object>> al = null;
    private HeaderView headerView;
    /**
     * Set once the grid adapter has been attached, so later pre-draw passes, which come before
     * every frame, skip the setup.
     */
    boolean hasMeasured = false;

    /**
     * The empty constructor lets the system recreate the fragment. The three-argument one hands
     * the application, activity and context to BaseFragment, which is why the ValidFragment lint
     * check is suppressed.
     */
    public ClassesFragment() {
    }

    public ClassesFragment(BaseApplication application, Activity activity, Context context) {
        super(application, activity, context);
    }

    @Override
    @SuppressLint("ValidFragment")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_classes,container,false);
        // findViewById must run before setListener, which dereferences rltt_classes_talk and
        // headerView.
        findViewById();
        setListener();
        ViewTreeObserver vto = mView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    // The height left for the grid is the root's measured height minus what
                    // AppUtil.dip2px returns for 50. For example, a 1200-pixel root with dip2px
                    // returning 100 gives 1100.
                    int height = mView.getMeasuredHeight()- (int)AppUtil.dip2px(getContext(),50);
                    int width = mView.getMeasuredWidth();
                    // setGridViewAttr receives the grid and the available size and returns the
                    // cell height that MainGridAdapter uses for every cell.
                    int itemHeight = AppUtil.setGridViewAttr(getContext(),gv,height,width);

                    // The order here is the on-screen cell order and the position onItemClick
                    // receives.
                    List<GridIconItem> listData = new ArrayList<>();
                    listData.add(new GridIconItem("班级学生管理", R.mipmap.ic_banji_banjixueshengguanli, ClassesSyncCourseActivity.class));
                    listData.add(new GridIconItem("班级相册", R.mipmap.ic_banji_banjixiangce, ClassPhotoActivity.class));
                    listData.add(new GridIconItem("班级空间", R.mipmap.ic_banji_kongian, ClassesSpaceActivity.class));
                    listData.add(new GridIconItem("班级通知", R.mipmap.ic_banji_banjitongzhi, ClassesNewsActivity.class));
                    listData.add(new GridIconItem("每周课程", R.mipmap.ic_banji_kecheng, ClassesWorkActivity.class));
                    listData.add(new GridIconItem("每日作业", R.mipmap.ic_banji_zuoye, ClassesHomeworkActivity.class));

                    gv.setAdapter(new MainGridAdapter(getContext(), listData,itemHeight));
                    gv.setOnItemClickListener(ClassesFragment.this);
                    hasMeasured = true;
                }
                // Returning true lets the pending draw go ahead; the listener stays registered, so
                // only the flag prevents the work from repeating.
                return true;
            }
        });

        return mView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // initData runs each time the fragment becomes visible; its body here is empty, so
        // becoming visible triggers no work.
        if (isVisibleToUser) {
            initData();
        }
    }

    protected void findViewById() {
        gv = (GridView) mView.findViewById(R.id.gv_classes);
        rltt_classes_talk = (RelativeLayout) mView.findViewById(R.id.rltt_classes_talk);
        headerView = (HeaderView) mView.findViewById(R.id.headerview);
    }

    protected void setListener() {
        rltt_classes_talk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ClassesFindMessageActivity.class);
            }
        });

        headerView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showShare();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter the grid currently holds, and its mClass decides which
        // activity opens.
        GridIconItem item = (GridIconItem) parent.getAdapter().getItem(position);
        startActivity(item.mClass);
    }

    public void constructClasses(){
        List<Integer> resIdList = new ArrayList<>();
        List<String> namesList = new ArrayList<>();
        List<Class>  classesList = new ArrayList<>();
        resIdList.add(R.mipmap.ic_banji_banjixueshengguanli);
        namesList.add("班级学生管理");
        classesList.add(ClassesSyncCourseActivity.class);

        resIdList.add(R.mipmap.ic_banji_banjixiangce);
        namesList.add("班级相册");
        classesList.add(ClassPhotoActivity.class);

        resIdList.add(R.mipmap.ic_banji_kongian);
        namesList.add("班级空间");
        classesList.add(ClassesSpaceActivity.class);

        resIdList.add(R.mipmap.ic_banji_banjitongzhi);
        namesList.add("班级通知");
        classesList.add(ClassesNewsActivity.class);

        resIdList.add(R.mipmap.ic_banji_kecheng);
        namesList.add("每周课程");
        classesList.add(ClassesWorkActivity.class);

        resIdList.add(R.mipmap.ic_banji_zuoye);
        namesList.add("每日作业");
        classesList.add(ClassesHomeworkActivity.class);

        classesItems = new ArrayList<ClassesItem>();
        al = new ArrayList<HashMap<String, Object>>();
        // The three lists are read by the same index and the loop is bounded by resIdList, so a
        // shorter namesList or classesList would throw IndexOutOfBoundsException.
        for (int i = 0; i < resIdList.size(); i++) {
            ClassesItem classesItem = new ClassesItem(resIdList.get(i),namesList.get(i),classesList.get(i));
            classesItems.add(classesItem);

            HashMap<String, Object> map = new HashMap<String, Object>();
            // Each map holds only the icon id under "icon"; names and target classes are kept only
            // in classesItems.
            map.put("icon", resIdList.get(i));
            al.add(map);
        }
    }

    private void initView(){
        //权限控制
        if (!checkMenu("MESSAGE_BOARD")) {
            rltt_classes_talk.setVisibility(View.GONE);
        }
    }
}
