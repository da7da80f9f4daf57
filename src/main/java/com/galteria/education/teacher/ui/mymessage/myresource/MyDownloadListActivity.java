/*
 * Lets the user pick a locally downloaded course file and returns that file's Uri to the caller.
 * On creation it reads the requested type from the intent, then walks every course stored through
 * DBManager. Courses whose file is missing under Constant.SDCARD_EDU are deleted from the
 * database, and the rest are kept only if their URL extension matches the type. The kept courses
 * feed MyAdapter, and tapping a row reads the local path back from that row's ViewHolder, sets it
 * as the RESULT_OK data and finishes.
 */
package com.galteria.education.teacher.ui.mymessage.myresource;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.utils.SystemStatusManager;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;
import com.galteria.education.teacher.widget.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 共享资源文件选择
 * 1. 资源列表
 * 2. 选择文件
 */
public class MyDownloadListActivity extends Activity {

    @Bind(R.id.list)
    XListView listView;

    private DBManager mDBManager;

    /**
     * Filter chosen by the caller through the "type" extra. It must be one of the constants below:
     * the default 0 or any other value matches no case, which leaves the list empty.
     */
    private int showType;
    private List<Course> downloadList = new ArrayList<Course>();

    /*课程格式筛选*/
    private final int VIDEO = 1001;  //视频
    /**
     * DOC accepts both the ppt and doc extension families, whereas PPT and WORD each accept only
     * one of them.
     */
    private final int DOC = 1002;    //文档

    private final int AUDIO = 1004; //音频选择
    private final int PPT = 1005;   //ppt选择
    private final int WORD = 1006; //word选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download);
        setTranslucentStatus();
        ButterKnife.bind(this);
        showType = getIntent().getIntExtra("type",0);
        initDownloadCourse();
    }

    /**
     * 本地下载课程查询
     */
    public void initDownloadCourse(){
        mDBManager = DBManager.getInstance(this);
        List<Course> all_courses = mDBManager.queryCourseList();
        for (Course course : all_courses) {
            // The local file name is the URL's last path segment appended to Constant.SDCARD_EDU.
            // For example, a URL ending in "/a/lesson1.mp4" maps to SDCARD_EDU + "lesson1.mp4". A
            // URL with no slash gives lastIndexOf -1, so the substring starts at 0 and the whole
            // URL is used.
            String local = Constant.SDCARD_EDU+course.url.substring(course.url.lastIndexOf("/")+1);
            File file = new File(local);
            if (!file.exists()) {
                // Database rows whose files are gone are removed every time this screen opens,
                // whatever type was requested.
                mDBManager.deleteCourse(course);    //删除本地不存在的课程
                continue;
            }
            // The suffix is everything after the last dot, taken as is. startsWith lets "pptx" and
            // "docx" match, while equals needs the exact lowercase text, so "MP4" is not kept.
            String suffix = course.url.substring(course.url.lastIndexOf(".") + 1);
            switch (showType) {
                case VIDEO:
                    if (suffix.equals("mp4")||suffix.equals("swf")) {
                        downloadList.add(course);
                    }
                    break;
                case DOC:
                    if (suffix.startsWith("ppt")||suffix.startsWith("doc")) {
                        downloadList.add(course);
                    }
                    break;
                case AUDIO:
                    if (suffix.equals("mp3")||suffix.equals("3gp")) {
                        downloadList.add(course);
                    }

                    break;
                case PPT:
                    if (suffix.startsWith("ppt")) {
                        downloadList.add(course);
                    }
                    break;
                case WORD:
                    if (suffix.startsWith("doc")) {
                        downloadList.add(course);
                    }
                    break;
            }
        }

        // Pull-to-load and pull-to-refresh are both off because the whole list is built once, in
        // this method.
        listView.setPullLoadEnableOld(false);// 设置列表是否可加载
        listView.setPullRefreshEnable(false);// 设置列表是否可刷新
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's path TextView holds the same local path computed in getView. The
                // result Uri therefore points at the file on storage rather than at the course
                // URL.
                ViewHolder viewHolder = (ViewHolder)view.getTag();
                Uri uri = Uri.fromFile(new File(viewHolder.path.getText().toString()));
                setResult(RESULT_OK,new Intent().setData(uri));
                finish();
            }
        });
    }

    /**
     * Caches a row's three child views so that recycled rows skip findViewById.
     */
    private class ViewHolder{
        public ImageView sourceType;
        public TextView name;
        public TextView path ;
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downloadList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns null and getItemId returns 0. The click handler reads the path from
            // the ViewHolder instead of calling them.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means no row is being recycled, so a new one is inflated. Its holder is
            // stored as the tag that the else branch and the click listener read.
            if (view == null) {
                view = LayoutInflater.from(MyDownloadListActivity.this).inflate(R.layout.list_item_file_choose,null);
                viewHolder = new ViewHolder();
                viewHolder.sourceType = (ImageView)view.findViewById(R.id.iv_type);
                viewHolder.name = (TextView)view.findViewById(R.id.tv_name);
                viewHolder.path = (TextView)view.findViewById(R.id.tv_localpath);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }
            String url = downloadList.get(i).url;
            String suffix = url.substring(url.lastIndexOf(".")+1);
            // Icons are chosen in this order. Any suffix that is not doc, mp3, 3gp or ppt,
            // including mp4 and swf, gets the video icon.
            if (suffix.startsWith("doc")) {
                viewHolder.sourceType.setImageResource(R.mipmap.word);
            }else if (suffix.equals("mp3")||suffix.equals("3gp")) {
                viewHolder.sourceType.setImageResource(R.mipmap.mp3);
            }else if (suffix.startsWith("ppt")){
                viewHolder.sourceType.setImageResource(R.mipmap.ppt);
            }else {
                viewHolder.sourceType.setImageResource(R.mipmap.video);
            }
            viewHolder.name.setText(downloadList.get(i).name);
            viewHolder.path.setText(Constant.SDCARD_EDU + url.substring(url.lastIndexOf("/")+1));
            return view;
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus() {
        // The translucent status flag is set only on API 19 and above, while the tint manager
        // below runs on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }

        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);
    }
}
