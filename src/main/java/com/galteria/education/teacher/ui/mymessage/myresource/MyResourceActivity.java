/*
 * Shows a teacher's resources in two modes, switched from a horizontal tab strip: uploads, fetched
 * from the presenter page by page, and downloads, read from the local database. type (1 for
 * uploads, 0 for downloads), page and pageSize are shared by the tab listener, the refresh and
 * load-more callbacks, onActivityResult and the broadcast receiver, and each of them resets them
 * before calling getResource. The public methods bindAdapter, setPullLoadFooter, stopRefresh,
 * stopLoad and noMoreData update the list after a load. Tapping a row opens a bottom popup whose
 * actions open, rename, approve or delete a resource, either locally or through the presenter.
 */
package com.galteria.education.teacher.ui.mymessage.myresource;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.galteria.education.teacher.JcBaseActivity;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.adapter.CourseAdapter;
import com.galteria.education.teacher.adapter.StringAdapter;
import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.ui.PlayAudioActivity;
import com.galteria.education.teacher.ui.mymessage.myresource.presenter.MyResourcePresenter;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.FileUtils;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadListener;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTask;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTaskManager;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;
import com.galteria.education.teacher.widget.RecyclerViewItemSpaces;
import com.galteria.education.teacher.widget.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//TODO 配置ListView布局时一定要注意ListView的headerView可能对你设置的item会造成影响

public class MyResourceActivity extends JcBaseActivity<MyResourcePresenter> implements XListView.IXListViewListener {
    /**
     * page is 1-based. setPullLoadFooter expects a full load to hold page * pageSize rows in
     * mPersenter.data.
     */
    private int pageSize = 10;
    private int page = 1;

    /**
     * The tab labels: index 0 is uploads and index 1 is downloads. The tab listener picks the mode
     * by comparing the clicked label with the upload label's text.
     */
    private List<String> typeList = new ArrayList<>();

    @Bind(R.id.itemRv)
    RecyclerView itemRv;
    @Bind(R.id.list)
    XListView listView;
    @Bind(R.id.tv_publish)
    TextView tv_publish;
    @Bind(R.id.LoadingLayout)
    View loadingLayout;

    private StringAdapter mAdapter;

    private static final int RELEASE_FILE = 1;

    //type 1,我的上传记录
    public int type = 1;

    /**
     * One adapter reference serves both modes. It is replaced whenever a mode rebuilds the list,
     * so notifyDataSetChanged always refreshes whichever list is on screen.
     */
    private CourseAdapter courseAdapter;

    /**
     * Assigned in setListener during onCreate. The download tab and the delete action dereference
     * it, so it must be set before either can run.
     */
    private DBManager mDBManager;


    /**
     * Handles tab clicks. Uploads reload from page 1 through the presenter; any other label
     * switches to the locally stored download list.
     */
    private StringAdapter.OnClassesClickListener listener = new StringAdapter.OnClassesClickListener() {
        @Override
        public void onClick(String classes, View view) {
            // Any pending presenter request is cancelled before the mode changes, so a request
            // from the previous mode is not left running.
            mPersenter.cancleRequest();
            if (classes.equals("我的上传")) {
                type = 1;
                page = 1;
                listView.setPullRefreshEnable(true);
                mPersenter.getResource(type, pageSize, page, true);
            } else {
                type = 0;
                // The download list comes in full from the database, so pull refresh and load-more
                // are both turned off for this mode.
                downloadList = mDBManager.queryCourseList();
                listView.setPullLoadEnableOld(false);
                listView.setPullRefreshEnable(false);
                courseAdapter = new CourseAdapter(downloadList, MyResourceActivity.this);
                // View type 18 marks download rows. bindAdapter uses 17 for upload rows.
                courseAdapter.setWhitchView(18);
                listView.setAdapter(courseAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showPopDownloadOp(position - 1);
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_resource);
        setRecyclerView();
        setListener();
        // The first upload page loads right away, because type starts as 1 and page as 1.
        mPersenter.getResource(type, pageSize, page, true);

        // The receiver stays registered for the activity's whole life and is unregistered in
        // onDestroy, so these two calls must stay paired.
        registerReceiver(refreshDataReceiver, new IntentFilter(ACTION_REFRESH_UPRESOURCE));

    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshDataReceiver);
        super.onDestroy();
    }

    private void setListener() {
        // The database manager is fetched here and the list's refresh and load-more callbacks are
        // wired to this activity.
        mDBManager = DBManager.getInstance(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful publish returns to the upload tab at page 1. setCurPos(0) moves the tab
        // highlight to index 0, the upload label in typeList.
        if (requestCode == RELEASE_FILE && resultCode == Activity.RESULT_OK) {
            type = 1;
            page = 1;
            listView.setPullRefreshEnable(true);
            mPersenter.getResource(type, pageSize, page, true);
            mAdapter.setCurPos(0);
        }
    }

    private void setRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The tab strip scrolls horizontally, with 15dp converted to pixels on the left and right
        // of each tab and no vertical gap.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemRv.setLayoutManager(manager);
        int spaceH = (int) AppUtil.dip2px(this, 15);
        int spaceV = 0;
        itemRv.addItemDecoration(new RecyclerViewItemSpaces(spaceH, spaceV, spaceH, spaceV));
        typeList.add("我的上传");
        typeList.add("我的下载");
        // The labels are added before the adapter is built, so the strip shows both tabs from the
        // start.
        mAdapter = new StringAdapter(this, typeList, listener);
        itemRv.setAdapter(mAdapter);
    }

    /**
     * Rebuilds the upload list from the given courses. Tapping a row opens the upload popup, with
     * the position shifted down by one for the header.
     */
    public void bindAdapter(List<Course> data) {
        courseAdapter = new CourseAdapter(data, this);
        courseAdapter.setWhitchView(17);
        listView.setAdapter(courseAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPopUploadOp(position - 1);
            }
        });

    }


    public void setPullLoadFooter() {
        // Shows a page that load-more just appended to mPersenter.data.
        if (courseAdapter != null)
            courseAdapter.notifyDataSetChanged();
        // Load-more stays on only while every page so far came back full. With page 2 and pageSize
        // 10, 20 rows keep it enabled and 15 rows disable it. An empty list uses
        // setPullLoadEnableOld(false) instead, the same call noMoreData makes.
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

    @OnClick({R.id.tv_publish})
    public void actionClick(View v) {
        switch (v.getId()) {
            //发布
            case R.id.tv_publish:
                Intent intent = new Intent(this, ReleaseResourceActivity.class);
                // RELEASE_FILE tags the request, so onActivityResult reloads uploads only when
                // this screen comes back with RESULT_OK.
                startActivityForResult(intent, RELEASE_FILE);
                break;

        }
    }


    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 and passes true. A load more passes false and asks for the
        // next page.
        page = 1;
        mPersenter.getResource(type, pageSize, page, true);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request. stopRefresh(false) lowers it again when that load
        // fails.
        page++;
        mPersenter.getResource(type, pageSize, page, false);
    }


    public void noMoreData() {
        listView.setPullLoadEnableOld(false);
    }

    public void stopLoad() {
        // Ends the load-more indicator with a done message.
        listView.stopLoadMore("加载完成");
    }

    public void stopRefresh(boolean isSuccess) {
        // A failed load more gives its page back, so the next one asks for that page again.
        if (!isSuccess && page > 1) {
            page--;
        }
        listView.stopRefresh(isSuccess);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The overlay shown during a document download is hidden each time the screen resumes, for
        // example after returning from the viewer that opened the file.
        loadingLayout.setVisibility(View.GONE);
    }

    //下载列表操作
    private List<Course> downloadList = new ArrayList<>();

    /**
     * Popup for a downloaded row: open, delete or cancel. position indexes downloadList and has
     * already been shifted for the header.
     */
    public void showPopDownloadOp(final int position) {
        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View pop = layoutInflater.inflate(R.layout.pop_res_oprate, null);
        final PopupWindow window = new PopupWindow(pop,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // With focusable and outside-touchable set, a background drawable lets a tap outside the
        // popup or the back key dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The activity window is dimmed to half opacity while the popup is showing, and the
        // dismiss listener restores full opacity however the popup closes.
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(MyResourceActivity.this, 1f);
            }
        });
        TextView tv_normal = (TextView) pop.findViewById(R.id.tv_normal);
        tv_normal.setText("打开");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = downloadList.get(position).type;
                String url = downloadList.get(position).url;
                int index = url.lastIndexOf("/");
                // The local copy is named after the URL's last path segment, so a URL ending in
                // /a/lesson.mp4 opens Constant.SDCARD_EDU plus lesson.mp4.
                String filePath = Constant.SDCARD_EDU + url.substring(index + 1);
                String name = downloadList.get(position).name;
                openLocalFile(type, filePath, name);
                window.dismiss();
            }
        });

        TextView tv_abnormal = (TextView) pop.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("删除");
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion waits for confirmation in a dialog, and the popup closes right after
                // the dialog is shown.
                new AlertDialog.Builder(MyResourceActivity.this).setTitle("温馨提示").setMessage("您确定要删除吗？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database row is removed first, then the list row, and
                                // removing it shifts later positions down by one.
                                mDBManager.deleteCourse(downloadList.get(position));
                                String url = downloadList.get(position).url;
                                int index = url.lastIndexOf("/");
                                String fileName = url.substring(index + 1);
                                File file = new File(Constant.SDCARD_EDU + fileName);
                                // Deletion counts as successful when the file is already missing
                                // or when delete returns true.
                                if (!file.exists() || file.delete()) {
                                    showShortToast("删除成功");
                                } else {
                                    showShortToast("删除失败");
                                }
                                downloadList.remove(position);
                                courseAdapter.notifyDataSetChanged();

                            }
                        }).setNegativeButton("取消", null).show();
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) pop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(pop, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Popup for an uploaded row. position indexes mPersenter.data after the header shift. The same
     * layout ids as the download popup are reused for the open and delete actions.
     */
    public void showPopUploadOp(final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View pop = layoutInflater.inflate(R.layout.pop_res_oprate_up, null);
        final PopupWindow window = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(this, 0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(MyResourceActivity.this, 1f);
            }
        });
        // The approve action is shown only for rows whose resType is "4". Approving sends resType
        // 1 and rejecting sends 0 for that row's id.
        if (mPersenter.data.get(position).resType.equals("4")) {
            TextView tv_is_ok = (TextView) pop.findViewById(R.id.tv_is_ok);
            tv_is_ok.setVisibility(View.VISIBLE);
            tv_is_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(MyResourceActivity.this).setTitle("温馨提示").setMessage("若批准，资源将成为公共资源，否则资源将回归私人资源")
                            .setPositiveButton("批准", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPersenter.updateResType(mPersenter.data.get(position).id, 1);
                                }
                            }).setNegativeButton("不批准", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPersenter.updateResType(mPersenter.data.get(position).id, 0);
                        }
                    }).show();
                    window.dismiss();
                }
            });
        }
        TextView tv_modify = (TextView) pop.findViewById(R.id.tv_modify);
        tv_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText et = new EditText(MyResourceActivity.this);
                // The rename box starts with the current name, so the user edits rather than
                // retypes it.
                et.setText(mPersenter.data.get(position).name);
                new AlertDialog.Builder(MyResourceActivity.this).setTitle("名称修改")
                        .setIcon(android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String input = et.getText().toString();
                                // An empty name only shows a toast; the input is appended to the
                                // message, but it is empty here. Otherwise the new name goes to
                                // editCourse with an empty third argument.
                                if (input.equals("")) {
                                    Toast.makeText(getApplicationContext(),
                                            "更改内容不能为空！" + input, Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    mPersenter.editCourse(mPersenter.data.get(position).id,
                                            input, "");
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                window.dismiss();

            }
        });
        TextView tv_open = (TextView) pop.findViewById(R.id.tv_normal);
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's description field is treated as a local file path. When it is
                // non-empty and the file exists, the copy on the device is opened; otherwise the
                // row's URL is opened as a network file.
                String filePath = mPersenter.data.get(position).description;
                String name = mPersenter.data.get(position).name;
                String type = mPersenter.data.get(position).type;
                if (filePath != null && !filePath.equals("") && new File(filePath).exists()) {
                    openLocalFile(type, filePath, name);
                } else {
                    openNetFile(type, mPersenter.data.get(position).url, mPersenter.data.get(position).name, mPersenter.data.get(position).id);
                }
                window.dismiss();
            }
        });
        TextView tv_delete = (TextView) pop.findViewById(R.id.tv_abnormal);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MyResourceActivity.this).setTitle("温馨提示").setMessage("您确定要删除吗？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal by id goes through the presenter, unlike the download
                                // popup, which deletes rows itself.
                                mPersenter.removeCourse(mPersenter.data.get(position).id);
                            }
                        }).setNegativeButton("取消", null).show();
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) pop.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(pop, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 打开本地资源
     * (1)视频 （2）音频 （3）文档
     */
    public void openLocalFile(String type, String filePath, String name) {
        // Dispatch on type: "1" is video, where an swf path goes to AppUtil.readHtml and anything
        // else to the video player; "2" is audio; "3" is a document chosen by extension. Any other
        // type does nothing.
        if (type.equals("1")) {
            if (filePath.endsWith("swf")) {
                AppUtil.readHtml(this, filePath);
            } else {
                try {
                    Intent intent = new Intent(MyResourceActivity.this, PlayVideoActivity.class);
                    intent.putExtra("videoUrl", filePath);
                    intent.putExtra("justPlay", true);
                    intent.putExtra("title", name);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type.equals("2")) {
            try {
                Intent intent = new Intent(MyResourceActivity.this, PlayAudioActivity.class);
                intent.putExtra("playName", name);
                intent.putExtra("playPath", filePath);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("3")) {
            // The extension is the text after the last dot. For report.docx it is docx, which
            // starts with doc and opens as Word; pptx likewise opens as PowerPoint. Any other
            // extension shows an unknown-format toast.
            String fileFormat = filePath.substring(filePath.lastIndexOf(".") + 1);
            if (fileFormat.startsWith("doc")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the viewer is started from the
                    // application context rather than from this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setDataAndType(uri, "application/msword");
                    // Failures such as no installed viewer for the type are caught, printed and
                    // reported with a toast.
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("打开文件失败");
                }
            } else if (fileFormat.startsWith("ppt")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromFile(new File(filePath));
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    getApplicationContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("打开文件失败");
                }
            } else {
                showShortToast("未知文件格式！");
            }
        }
    }

    /**
     * Directory where network documents are downloaded before they are opened.
     */
    String SDCARD = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "education" + File.separator;

    /**
     * 打开网络资源
     */
    public void openNetFile(String fileType, String fileUrl, String fileName, final long id) {
        // Video and audio are passed to the players as URLs without downloading. Only type "3"
        // documents are downloaded first.
        if (fileType.equals("1")) {
            if (fileUrl.endsWith("swf")) {
                AppUtil.readHtml(this, fileUrl);
            } else {
                Intent intent = new Intent(MyResourceActivity.this, PlayVideoActivity.class);
                intent.putExtra("videoUrl", fileUrl);
                intent.putExtra("justPlay", true);
                intent.putExtra("title", fileName);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        } else if (fileType.equals("2")) {
            Intent intent = new Intent(MyResourceActivity.this, PlayAudioActivity.class);
            intent.putExtra("playName", fileName);
            intent.putExtra("playPath", fileUrl);
            startActivity(intent);
        } else if (fileType.equals("3")) {
            // The same URL-derived name is passed for both name arguments of the task.
            DownloadTask downloadTask = new DownloadTask(fileUrl, SDCARD, fileUrl.substring(fileUrl.lastIndexOf("/"))
                    , fileUrl.substring(fileUrl.lastIndexOf("/")), null);
            // The listener is registered before startDownload is called. The start, fail and stop
            // callbacks post their view changes with runOnUiThread, so the overlay is only touched
            // on the main thread.
            DownloadTaskManager.getInstance(this).registerListener(downloadTask, new DownloadListener() {
                @Override
                public void onDownloadStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onDownloadFinish(String saveFilePath) {
                    // The saved path and an empty name go to editCourse for this row's id, and
                    // then the file is opened from its local path.
                    mPersenter.editCourse(id, "", saveFilePath);
                    FileUtils.opneLocalFile(saveFilePath, MyResourceActivity.this);
                }

                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadFail() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download hides the overlay and reports the failure, and no
                            // file is opened.
                            loadingLayout.setVisibility(View.GONE);
                            showToast("获取文件失败");
                        }
                    });
                }

                @Override
                public void onDownloadProgress(long finishedSize, long totalSize, int percentum) {

                }

                @Override
                public void onDownloadStop() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });

                }
            });
            DownloadTaskManager.getInstance(this).startDownload(downloadTask);
        }
    }

    /**
     * Short toast used for delete results and file-open errors.
     */
    protected void showShortToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    //设置添加屏幕的背景透明度
    @Override
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.5 while a popup is open and 1 to restore
        // it. FLAG_DIM_BEHIND is added each time.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Action string that other code broadcasts to make this screen reload its uploads.
     */
    public static final String ACTION_REFRESH_UPRESOURCE = "ACTION_REFRESH_UPRESOURCE";
    private BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH_UPRESOURCE)) {
                // Only the upload mode reloads, from page 1; a broadcast while the download list
                // is showing is ignored.
                if (type == 1) {
                    page = 1;
                    mPersenter.getResource(type, pageSize, page, true);
                }
            }
        }
    };
}
