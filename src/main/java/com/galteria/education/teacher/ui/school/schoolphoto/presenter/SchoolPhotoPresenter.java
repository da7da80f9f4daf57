/*
 * Drives the school album list screen: it requests pages of albums from SchoolModel and hands each
 * page to the activity, which either replaces or extends its adapter. It also builds the bottom
 * popup and the dialogs for renaming, deleting and adding an album. Each of those calls the
 * matching model method, and on success asks the view to refresh. The delete and rename dialogs
 * share the single field dia, and mListener dismisses whichever dialog was stored there last.
 * Requests still pending are cancelled in onDestroy.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.school.schoolphoto.SchoolPhotoActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.SchoolModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolPhotoPresenter extends PresenterImpl<SchoolPhotoActivity> {
    private SchoolModel model = new SchoolModel();

    /**
     * Holds only the most recently loaded page, because each successful load clears it before
     * filling it. The same list object is passed to the view for both replacing and appending.
     */
    public ArrayList<SchoolPhoto> data = new ArrayList<>();
    private AlertDialog addDia;
    private AlertDialog dia;
    private int flag = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancellation runs after the parent's teardown, so requests still in flight when the
        // screen is destroyed are dropped through the model.
        model.cancelAllRequest();
    }

    public void getPhoto(int page, int pageSize) {
        getPhotoToServer(page, pageSize);
    }

    private void getPhotoToServer(final int page, int pageSize) {
        // Each list-success, server-error and network-error path below stops the refresh and
        // dismisses this loading indicator, so every finished request hides it.
        mView.showLoading();
        Log.e("taag","page :"+page);
        Callback<SchoolPhoto> callback = new Callback<SchoolPhoto>() {
            @Override
            public void onSuccess(SchoolPhoto schoolPhoto) {
            }

            @Override
            public void onSuccess(List<SchoolPhoto> result) {
                mView.stopRefresh();
                mView.dismissLoading();
                // Page 1 replaces the adapter contents and any later page is appended. For
                // example, page 2 returning 5 items calls addDataForAdapter with those 5 items.
                data.clear();
                data.addAll(result);
                if (page == 1) {
                    mView.updataAdapter(data);
                } else {
                    mView.addDataForAdapter(data);
                }
                // A page of 8 or more items is taken to mean another page may follow. For example,
                // 8 items gives setHasMore(true) and 7 items gives false. The pageSize argument is
                // not used in this check.
                if (result != null && result.size() >= 8) {
                    mView.setHasMore(true);
                } else {
                    mView.setHasMore(false);
                }

            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
                // Server code 2200 is treated as "no more data": paging stops, and on page 1 the
                // list is emptied so the adapter shows nothing. Any other code just shows the
                // server message.
                if (code == 2200) {
                    mView.showToast("没有更多数据了");
                    mView.setHasMore(false);
                    if (page == 1) {
                        data.clear();
                        mView.updataAdapter(data);
                    }
                } else {
                    mView.showToast(msg);
                }

            }

            @Override
            public void onHttpError(String msg) {
                // A network failure leaves the list and the has-more state as they were and only
                // reports the message.
                mView.stopRefresh();
                mView.dismissLoading();
                mView.showToast(msg);
            }
        };
        model.SchoolPhoto(page, pageSize, callback);
    }

    public void removeAlbum(int albumId) {
        // The raw Callback is used with both success overloads. Either one triggers a refresh, so
        // the list updates whichever form the model reports.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                // Reloads from page 1 (as a pull-to-refresh does), so the list is rebuilt rather
                // than the current page being appended again.
                mView.onRefresh();
            }

            @Override
            public void onSuccess(List result) {
                mView.onRefresh();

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
        model.removeAlbum(albumId, callback);

    }

    public void updateAlbum(String albumName, int albumId) {
        // Only the single-object success refreshes the list. A list-form success does nothing
        // here.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.onRefresh();
            }

            @Override
            public void onSuccess(List result) {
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
        model.updateAlbum(albumName, albumId, callback);
    }

    /**
     *------------------------------------------------------弹出框--------------------------------------------
     */
    public void showPopwindow(TextView parent, final int albumId, final String albumDesc) {
        // The popup offers rename, delete and cancel for one album. The rename and delete options
        // each open their dialog and then close the popup.
        LayoutInflater inflater = (LayoutInflater) mView.getSystemService(mView.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        TextView tv_normal = (TextView) view.findViewById(R.id.tv_normal);
        tv_normal.setText("修改相册名称");
        tv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateAlubmDialog(albumId, albumDesc);
                window.dismiss();
            }
        });
        TextView tv_abnormal = (TextView) view.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("删除相册");
        tv_abnormal.setTextColor(Color.parseColor("#FF9B17"));
        tv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDeleteAlubmDialog(albumId, albumDesc);
                window.dismiss();
            }
        });
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The background alpha is restored on every dismissal, whether from an option, from cancel
        // or from touching outside the focusable popup.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha((Activity) mView, 1f);
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The screen is dimmed only after the popup is shown, and the dismiss listener above
        // undoes it.
        mView.backgroundAlpha(mView, 0.5f);
    }


    public void showDeleteAlubmDialog(final int albumId, final String albumDesc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView);
        // Only the confirm button calls removeAlbum. Both buttons dismiss through the field dia,
        // which this call overwrites.
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) view.findViewById(R.id.del_dialog_title);
        tv_title.setText("你将删除此相册？");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAlbum(albumId);
                dia.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia = builder.create();
        dia.setView(view);
        dia.show();
    }

    @TargetApi(11)
    public void showUpdateAlubmDialog(final int albumId, final String albumDesc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView,R.style.DialogStyle);
        LayoutInflater inflater = mView.getLayoutInflater();
        View view = inflater.inflate(R.layout.ensure_albumname_dialaog, null);
        // The dialog is created and shown with one inflated view. Its window content is then
        // replaced by a second inflation, and the fields and buttons below are looked up through
        // the window, so they belong to the second copy.
        dia = builder.create();
        dia.setView(view);
        dia.show();
        View contentView = inflater.inflate(R.layout.ensure_albumname_dialaog, null);
        Window window = dia.getWindow();
        window.setContentView(contentView);
        final EditText et_album_name = (EditText) window.findViewById(R.id.et_album_name);
        et_album_name.setText(albumDesc);
        // The cursor is placed at the end of the current name, so typing continues after it.
        et_album_name.setSelection(albumDesc.length());
        TextView tv_ensure = (TextView) window.findViewById(R.id.tv_ensure);
        ImageView tv_cancel = (ImageView) window.findViewById(R.id.tv_cancel);
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String albumName = et_album_name.getText() + "";
                // Names made only of whitespace are rejected, but an accepted name is sent
                // untrimmed. The dialog closes only when the update request has been sent.
                if (albumName.trim().equals("")) {
                    mView.showToast("必须输入相册名称");
                } else {
                    updateAlbum(albumName, albumId);
                    dia.dismiss();
                }
            }
        });
        // The shared listener dismisses dia, which at this point refers to this rename dialog.
        tv_cancel.setOnClickListener(mListener);
    }

    @TargetApi(11)
    public void showAddAlbumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView, R.style.DialogStyle);
        LayoutInflater inflater = mView.getLayoutInflater();
        View view = inflater.inflate(R.layout.add_album_dialog, null);
        addDia = builder.create();
        addDia.setView(view);
        addDia.show();
        // As in the rename dialog, the window content is swapped for a fresh inflation after show,
        // and all lookups go through the window.
        View contentView = inflater.inflate(R.layout.add_album_dialog, null);
        Window window = addDia.getWindow();
        addDia.getWindow().setContentView(contentView);
        final EditText et_album_name = (EditText) window.findViewById(R.id.et_album_name);
        TextView tv_ensure = (TextView) window.findViewById(R.id.tv_ensure);
        ImageView cancelImageView = (ImageView) window.findViewById(R.id.iv_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDia.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String album_name = et_album_name.getText() + "";
                // Unlike rename, a name made only of spaces passes this check. Only an empty name
                // or one over 40 characters is refused; for example, 41 characters shows the "too
                // long" toast and the dialog stays open.
                if (TextUtils.isEmpty(album_name)) {
                    mView.showToast("请先输入相册名称");
                } else if (album_name.length() > 40) {
                    mView.showToast("相册名字过长");
                } else {
                    addAlbum(album_name);
                    addDia.dismiss();
                }

            }
        });
    }

    public void addAlbum(String albumName) {
        // Either success form refreshes the list, so a new album appears whichever way the model
        // reports success.
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.onRefresh();
            }

            @Override
            public void onSuccess(List result) {
                mView.onRefresh();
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
        model.addAlbum(albumName, callback);

    }

    //监听
    View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses the dialog currently held in dia, which is whichever of the delete or
            // rename dialogs was created most recently.
            dia.dismiss();
        }
    };
}
