/*
 * Drives the screen for editing a class notice. It loads the notice being edited and the teacher's
 * group list, uploads attachments and saves the edited notice through two network models, and
 * builds the class picker and photo-source popups. Network results come back through Callback
 * objects whose handlers call into the view, mView, to show or hide progress and loading
 * indicators and to show toasts. Attachment uploads and the class picker both write into the
 * view's bean: uploads append the returned ids to bean.addAttachIds, and the picker sets
 * bean.receiveClasses. After an image upload succeeds the view's updateAudio is called, after an
 * audio upload updateVideo, and after a video upload updateNotice, so the view steps through the
 * attachment types in that order.
 */
package com.galteria.education.teacher.ui.classes.classesnotice.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.AttResultBean;
import com.galteria.education.teacher.bean.Classes;
import com.galteria.education.teacher.bean.ClassesInfo;
import com.galteria.education.teacher.bean.GroupBean;
import com.galteria.education.teacher.bean.NoticeEditorBean;
import com.galteria.education.teacher.bean.SchoolNewsDetailBean;
import com.galteria.education.teacher.model.impl.SchoolNewsDetailModle;
import com.galteria.education.teacher.ui.classes.classesnotice.ClassesNoticeEditActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;
import com.galteria.education.teacher.utils.record.ShareData;
import com.pickerview.OptionsPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter bound to ClassesNoticeEditActivity; mView is that activity, so it serves as the
 * Context for toasts, popups and inflation, and its bean is edited directly.
 */
public class ClassesNoticeEditPresenter extends PresenterImpl<ClassesNoticeEditActivity> {
    /**
     * Used for the notice detail lookup and for saving the edited notice.
     */
    private SchoolNewsDetailModle model2 = new SchoolNewsDetailModle();
    /**
     * Used for the group list request and for attachment uploads.
     */
    ClassModel model = new ClassModel();
    public int finishedCount = 0;
    /**
     * Created anew by each setPopWindow call and null until the first one.
     */
    public OptionsPopupWindow classPop;
    /**
     * Class names shown by the picker, kept in the same order as classesList so a picked index
     * selects both the name and the class.
     */
    private ArrayList<String> optionsItems = new ArrayList<>();
    /**
     * Index last chosen in the class picker; it stays 0 until a choice is made.
     */
    public int position;
    public List<Classes> classesList = new ArrayList<>();

    /**
     * Requests the group list and hands it to the view. Only the list form of success does
     * anything, and a null or empty list or any error just hides the loading indicator.
     */
    public void groupListFromServer() {
        Callback<GroupBean> callback = new Callback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean classes) {

            }

            @Override
            public void onSuccess(List<GroupBean> result) {
                mView.dismissLoading();
                if (result == null || result.size() == 0) {
                    return;
                }
                mView.setClasseseList(result);

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();

            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();

            }
        };
        model.getGroupList(callback);
    }

    /**
     * Fetches one notice by id and passes it to initNotice to fill the form. Only the
     * single-object success is handled, so a list result or any failure leaves the form as it is.
     */
    public void getNewsDetailsById(String id) {
        Callback<SchoolNewsDetailBean> callback = new Callback<SchoolNewsDetailBean>() {
            @Override
            public void onSuccess(SchoolNewsDetailBean bean) {
                mView.initNotice(bean);
            }

            @Override
            public void onSuccess(List<SchoolNewsDetailBean> result) {
            }

            @Override
            public void onServerError(int code, String msg) {
            }

            @Override
            public void onHttpError(String msg) {
            }
        };
        model2.getDateById(id, callback);
    }

    /**
     * 上传文件
     *
     * @param type
     */
    public void uploadingFiles(String type, List<File> files) {
        // Progress starts at 0 before the request; onProgress then moves it, and each result
        // handler dismisses it.
        mView.showProgress(0);
        Callback<AttResultBean> callback = new Callback<AttResultBean>() {
            @Override
            public void onSuccess(AttResultBean bean) {
                Log.e("ramon bean: ", bean.toString());
                mView.dismissProgress();
                // Each type appends the returned ids to addAttachIds with a comma. If "12" is
                // already held and "34" comes back, the field becomes "12,34"; if it is null or
                // empty, it is set to the returned ids alone. The next view call depends on the
                // type.
                if (bean.attachmenttype.equals("IMAGE")) {
                    if (mView.bean.addAttachIds != null && mView.bean.addAttachIds.length() > 0) {
                        mView.bean.addAttachIds = mView.bean.addAttachIds + "," + bean.attachmentIds;
                    } else {
                        mView.bean.addAttachIds = "" + bean.attachmentIds;
                    }
                    mView.updateAudio();
                }
                if (bean.attachmenttype.equals("AUDIO")) {
                    if (mView.bean.addAttachIds != null && mView.bean.addAttachIds.length() > 0) {
                        mView.bean.addAttachIds = mView.bean.addAttachIds + "," + bean.attachmentIds;
                    } else {
                        mView.bean.addAttachIds = "" + bean.attachmentIds;
                    }
                    mView.updateVideo();
                }
                if (bean.attachmenttype.equals("VIDEO")) {
                    if (mView.bean.addAttachIds != null && mView.bean.addAttachIds.length() > 0) {
                        mView.bean.addAttachIds = mView.bean.addAttachIds + "," + bean.attachmentIds;
                    } else {
                        mView.bean.addAttachIds = "" + bean.attachmentIds;
                    }
                    mView.updateNotice();
                }

            }

            @Override
            public void onProgress(int progress) {
                // Keeps the base Callback's progress handling before the view's progress bar is
                // moved.
                super.onProgress(progress);
                mView.showProgress(progress);
            }

            @Override
            public void onSuccess(List<AttResultBean> result) {
                mView.dismissProgress();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissProgress();
                mView.dismissLoading();
                mView.showToast("上传附件失败");
                Log.e("ramon", "ose " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissProgress();
                mView.showToast("上传附件失败");
                Log.e("ramon", "ohe " + msg);
            }
        };
        model.upLoadAttachment(type, files, callback);
    }

    /**
     * Sends the edited notice with a loading indicator. Only a single-object success shows the
     * success toast and calls backRefresh. Server and network errors show a failure toast and log
     * the message.
     */
    public void updateNotice(NoticeEditorBean bean) {
        Log.e("tag", "--------修改通知");
        mView.showLoading();
        Callback callback = new Callback() {


            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("修改成功");
                mView.backRefresh();
            }


            @Override
            public void onSuccess(List result) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.showToast("修改失败");
                Log.e("ramon", "ose " + msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.showToast("修改失败");
                Log.e("ramon", "ohe " + msg);
            }
        };
        model2.updateNotice(bean, callback);
    }

    /**
     * Short toast that uses the activity as its context.
     */
    public void showShortToast(String text) {
        Toast.makeText(mView, text, Toast.LENGTH_SHORT).show();
    }


    /**
     * Builds the class picker from the teacher's classes stored in ShareData, with the first entry
     * preselected. The picked class is written to the view's bean.
     */
    public void setPopWindow(final TextView parent) {
        classPop = new OptionsPopupWindow(mView);
        ClassesInfo classesInfo = ShareData.getTeacherClasses();
        classesList.addAll(classesInfo.classesList);
        // Names are added in classesList order, so the two lists stay aligned by index.
        for (int i = 0; i < classesList.size(); i++) {
            optionsItems.add(classesList.get(i).classesName);
        }
        classPop.setPicker(optionsItems);
        classPop.setSelectOptions(0);
        classPop.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the picked row. For options1 = 2 the label shows the third class
                // name and receiveClasses becomes that class's classesId as a string. The other
                // two indices are ignored because only one column is filled.
                parent.setText(optionsItems.get(options1));
                position = options1;
                mView.bean.receiveClasses = "" + classesList.get(position).classesId;
            }
        });

    }

    /**
     * Shows a bottom sheet that offers gallery pick, camera or cancel. Each choice dismisses it.
     * The screen behind is dimmed to half alpha while it is open.
     */
    public void showPopwindow(final TextView parent) {
        LayoutInflater inflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.picpopwindow, null);
        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // With a background set, a focusable popup can take the back key and outside touches, so
        // it can also be closed without pressing a button.
        window.setFocusable(true);
        TextView tv_choose_pic = (TextView) v.findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.selectPic();
                window.dismiss();
            }
        });
        TextView tv_photo = (TextView) v.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.startCamera();
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        // Every way the window closes passes through this listener, so the dimming is undone
        // whichever button or touch closed it.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha((Activity) mView, 1.0f);
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dimming is applied only after the window is shown, and the dismiss listener reverses it.
        mView.backgroundAlpha(mView, 0.5f);
    }
}
