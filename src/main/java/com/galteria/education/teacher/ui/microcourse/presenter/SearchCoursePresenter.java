/*
 * Runs the search screen's course list, the per-course action popup and the download flow, all
 * driven by the SearchCourseActivity in mView. getCourseList fills courseList from CourseModel and
 * hands it to the view. showPopwindow chooses actions from course.ifDownload and mView.common,
 * then calls openCourse, download, the local-delete code or showDelDia. Download events from
 * DownloadTaskManager reach mDownloadListener, which posts codes to mHandler. mHandler drives the
 * progress dialog and records a finished course in DBManager, so downloadCourse, downloadTask and
 * mDialogMessage are shared between the click path and the handler.
 */
package com.galteria.education.teacher.ui.microcourse.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.CourseBean;
import com.galteria.education.teacher.ui.PlayAudioActivity;
import com.galteria.education.teacher.ui.microcourse.activity.SearchCourseActivity;
import com.galteria.education.teacher.utils.AppUtil;
import com.galteria.education.teacher.utils.FileUtils;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadListener;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTask;
import com.galteria.education.teacher.utils.download.downloadhelp.DownloadTaskManager;
import com.galteria.education.teacher.utils.greendao.Course;
import com.galteria.education.teacher.utils.greendao.DBManager;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.CourseModel;
import com.galteria.education.teacher.widget.DialogMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search over courses (course/list with a name). courseList is the list bound to the
 * screen's adapter, so a tapped position indexes it. A tapped course gets the same actions as on
 * the micro-course tab: download, play/open, delete the local copy and, on "my resources",
 * remove it from the server.
 */
public class SearchCoursePresenter extends PresenterImpl<SearchCourseActivity> {

    /**
     * One model serves both the list and remove calls, so onDestroy can cancel whatever is still
     * pending through cancelAllRequest.
     */
    CourseModel model = new CourseModel();
    public List<Course> courseList = new ArrayList<>();
    /**
     * Same local folder as the micro-course tab, so both see the same downloaded files.
     */
    String SDCARD = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "education" + File.separator;
    private DialogMessage mDialogMessage;
    /**
     * Holds only the latest task; a new download replaces it, and DOWNLOAD_FINISHED removes this
     * one from the manager.
     */
    private DownloadTask downloadTask;
    /**
     * The course whose download is running; it is the one marked downloaded on finish.
     */
    private Course downloadCourse;

    /**
     * Cancelling pending requests here keeps list or remove callbacks from touching a screen that
     * is going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    /**
     * An empty name or category is sent as null, as on the micro-course tab.
     */
    public void getCourseList(String name, int teacherId, int hot, String catagory, int common, int page, int pageSize) {
        // The model delivers a list here, so the single-object onSuccess has nothing to do.
        Callback<Course> callback = new Callback<Course>() {
            @Override
            public void onSuccess(Course course) {
            }

            @Override
            public void onSuccess(List<Course> result) {
                mView.stopRefresh();
                // The list is cleared before adding, so each call replaces the shown rows with the
                // returned page rather than appending to them. A null result leaves an empty list,
                // which is still bound.
                courseList.clear();
                if (result != null) {
                    courseList.addAll(result);
                }
                mView.bindAdapter(courseList);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.stopRefresh();
                mView.showToast("网络错误");
            }
        };
        // name and catagory must be non-null, because equals is called on them directly.
        if (name.equals(""))
            name = null;
        if (catagory.equals(""))
            catagory = null;
        CourseBean bean = new CourseBean(name, teacherId, hot, catagory, page, pageSize, common, "");
        model.getCourseList(bean, callback);
    }

    public void showPopwindow(final TextView parent, final Course course) {
        View view = ((LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.coursepopwindow, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The check is a plain suffix test, so "a/b.pptx" and "a/b.ppt" both count as documents,
        // while "a/b.pdf" does not.
        final boolean isDocument = course.url.endsWith("docx") || course.url.endsWith("pptx")
                || course.url.endsWith("doc") || course.url.endsWith("ppt");
        final TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        // A downloaded document shows 打开, any other downloaded course shows 播放, and a course that
        // is not downloaded shows 下载.
        tv_normal.setText(course.ifDownload ? (isDocument ? "打开" : "播放") : "下载");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (course.ifDownload) {
                    openCourse(course, isDocument);
                } else {
                    download(course);
                }
            }
        });
        View line2 = view.findViewById(R.id.line2);
        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        // The local-delete row and its divider appear only for a downloaded course, because there
        // is no local copy to remove otherwise.
        if (course.ifDownload) {
            tv_abnormal.setText("删除已下载的微课");
        } else {
            tv_abnormal.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // The database row is removed whether or not the file exists. A missing or
                // undeletable file only changes the toast to 已经删除, and ifDownload is cleared in
                // both cases.
                DBManager.getInstance(mView).deleteCourse(course);
                File file = new File(SDCARD + course.url.substring(course.url.lastIndexOf("/") + 1));
                if (file.isFile() && file.delete()) {
                    mView.showToast("删除成功");
                } else {
                    mView.showToast("已经删除");
                }
                course.ifDownload = false;
                mView.refreshList();
            }
        });
        View line3 = view.findViewById(R.id.line3);
        TextView tv_deletemyres = (TextView) view.findViewById(R.id.tv_deletemyres);
        // The listener for removing a course from the server is attached only when the view's
        // common is 1.
        if (mView.common == 1) {
            line3.setVisibility(View.VISIBLE);
            tv_deletemyres.setVisibility(View.VISIBLE);
            tv_deletemyres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    showDelDia(parent, course.id);
                }
            });
        }
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The screen is dimmed to 0.5 while the popup shows. The dismiss listener sets it back to
        // 1, whichever button closed the popup.
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.5f);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window, not just the popup.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mView.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mView.getWindow().setAttributes(lp);
    }

    /**
     * The local file is SDCARD plus the last segment of the url, as the download saved it.
     */
    private void openCourse(Course course, boolean isDocument) {
        String path = SDCARD + course.url.substring(course.url.lastIndexOf("/") + 1);
        // Order matters: an mp4 plays as video, then documents open, swf goes to the html reader,
        // and any other suffix is treated as audio.
        if (course.url.endsWith("mp4")) {
            FileUtils.openLocalVideo(path, mView, course.name);
        } else if (isDocument) {
            FileUtils.opneLocalFile(path, mView);
        } else if (course.url.endsWith("swf")) {
            AppUtil.readHtml(mView, path);
        } else {
            Intent intent = new Intent(mView, PlayAudioActivity.class);
            intent.putExtra("playName", course.name);
            intent.putExtra("playPath", path);
            mView.startActivity(intent);
        }
    }

    private void download(Course course) {
        String url = course.url;
        // Only http and https urls are handed to the downloader; anything else stops here with a
        // toast.
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            mView.showToast("下载地址无法使用");
            return;
        }
        // This is stored before the start, so the finish handler marks this course. Starting
        // another download first would make that one the marked course instead.
        downloadCourse = course;
        // Unlike openCourse, this substring keeps the leading slash: for ".../a/b.mp4" it is
        // "/b.mp4". The same value is passed as both name arguments.
        String fileName = url.substring(url.lastIndexOf("/"));
        downloadTask = new DownloadTask(url, SDCARD, fileName, fileName, null);
        // The listener is registered before startDownload so the start event already reaches
        // mDownloadListener.
        DownloadTaskManager.getInstance(mView).registerListener(downloadTask, mDownloadListener);
        DownloadTaskManager.getInstance(mView).startDownload(downloadTask);
    }

    /**
     * keyWord is carried through so that a successful delete can repeat the current search.
     */
    private void showDelDia(final TextView keyWord, final Long id) {
        new AlertDialog.Builder(mView)
                .setTitle("温馨提示").setMessage("您确定要删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dia, int which) {
                        removeCourse(keyWord, id);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * After a server-side delete the current keyword is searched again.
     */
    private void removeCourse(final TextView keyWord, Long id) {
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                mView.showToast("删除成功");
                // The search is repeated with teacherId -1, hot 0, an empty category (sent as
                // null) and the view's common, as page 1 of size 1000, so at most 1000 matches are
                // reloaded.
                getCourseList(keyWord.getText() + "", -1, 0, "", mView.common, 1, 1000);
            }

            @Override
            public void onSuccess(List<Object> result) {
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast("网络错误");
            }
        };
        model.removeCourse(id, callback);
    }

    /**
     * These codes only need to be distinct from one another within mHandler's switch.
     */
    private final int GET_PROGRESS = 1009;
    private final int DOWNLOAD_OVER = 1100;
    private final int DOWNLOAD_START = 1008;
    private final int DOWNLOAD_FAILED = 1001;
    private final int DOWNLOAD_FINISHED = 2000;

    /**
     * Download callbacks only post messages; the dialog and list change in handleMessage.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart() {
            mHandler.sendEmptyMessage(DOWNLOAD_START);
        }

        @Override
        public void onDownloadStop() {
            // Stop and pause both map to DOWNLOAD_OVER, which closes the dialog without a toast.
            mHandler.sendEmptyMessage(DOWNLOAD_OVER);
        }

        @Override
        public void onDownloadProgress(long downloadSize, long totalSize, int progressPercent) {
            Message msg = new Message();
            msg.what = GET_PROGRESS;
            // The percent is sent as display text, for example 42 becomes "42%", and the handler
            // shows it as the dialog message.
            msg.obj = progressPercent + "%";
            mHandler.sendMessage(msg);
        }

        @Override
        public void onDownloadFinish(String localPath) {
            mHandler.sendEmptyMessage(DOWNLOAD_FINISHED);
        }

        @Override
        public void onDownloadFail() {
            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
        }

        @Override
        public void onDownloadPause() {
            mHandler.sendEmptyMessage(DOWNLOAD_OVER);
        }
    };

    /**
     * A Handler built with no Looper uses the looper of the thread that creates the presenter, so
     * the dialog and list changes run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive when no view is attached are dropped.
            if (mView == null) {
                return;
            }
            switch (msg.what) {
                case DOWNLOAD_START:
                    // The dialog exists only once a start message has come, and every other case
                    // uses it, so those messages rely on DOWNLOAD_START having been handled first.
                    mDialogMessage = new DialogMessage(mView);
                    mDialogMessage.showDialog();
                    break;
                case GET_PROGRESS:
                    mDialogMessage.setMessage(msg.obj.toString());
                    break;
                case DOWNLOAD_FINISHED:
                    mDialogMessage.dissmissDialog();
                    mView.showToast("下载完成");
                    // The finished task is taken out of the manager, and the course is marked
                    // downloaded and saved through insertCursor. The list is then refreshed so its
                    // popup offers play or open and local delete.
                    DownloadTaskManager.getInstance(mView).deleteDownloadTask(downloadTask);
                    downloadCourse.ifDownload = true;
                    DBManager.getInstance(mView).insertCursor(downloadCourse);
                    mView.refreshList();
                    break;
                case DOWNLOAD_FAILED:
                    mDialogMessage.dissmissDialog();
                    mView.showToast("下载出错");
                    break;
                case DOWNLOAD_OVER:
                    mDialogMessage.dissmissDialog();
                    break;
            }
        }
    };
}
