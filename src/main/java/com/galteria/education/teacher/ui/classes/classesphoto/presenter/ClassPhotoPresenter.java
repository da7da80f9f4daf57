/*
 * Loads a class's albums one page at a time from a ClassModel and pushes them to the
 * ClassPhotoActivity, which serves as both the view and the Android Context. It also drives the
 * album menu and dialogs: the bottom popup opens either the rename dialog or the delete dialog,
 * and the add dialog is opened separately. Each of these dialogs calls the model, and a successful
 * call asks the view to refresh so the list reloads. The delete and rename dialogs share the dia
 * field, while the add dialog uses addDia, and pending model requests are cancelled when the
 * presenter is destroyed.
 */
package com.galteria.education.teacher.ui.classes.classesphoto.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.classes.classesphoto.ClassPhotoActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

public class ClassPhotoPresenter extends PresenterImpl<ClassPhotoActivity>{
    ClassModel model=new ClassModel();
    private AlertDialog dia;
    /**
     * Holds only the most recent page, because it is cleared on each successful list response; the
     * same list object is handed to both adapter methods.
     */
    public ArrayList<SchoolPhoto>data=new ArrayList<SchoolPhoto>();
    private AlertDialog addDia;

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }


    public void getClassPhoto(int classesId,int pageIndex,int pageSize){
        ClassPhotoFromServer(classesId, pageIndex , pageSize);
    }
    private void ClassPhotoFromServer(final int classesId, final int page, int pageSize) {
        mView.showLoading();
        // The single-object success only stops the spinners; album data arrives through the list
        // overload below.
        Callback<SchoolPhoto> callback = new Callback<SchoolPhoto>() {
            @Override
            public void onSuccess(SchoolPhoto schoolPhoto) {
                mView.dismissLoading();
                mView.stopRefresh();
            }

            @Override
            public void onSuccess(List<SchoolPhoto> result) {
                mView.stopRefresh();
                mView.dismissLoading();
                // Clearing first means data holds just this page: page 1 replaces the adapter
                // contents and later pages are appended, e.g. page 2 returning 8 albums goes to
                // addDataForAdapter with those 8.
                data.clear();
                if(result!=null){
                    data.addAll(result);
                }
                if(page==1){
                    mView.updataAdapter(data);
                }else{
                    mView.addDataForAdapter(data);
                }
                // The threshold is fixed at 8 and does not read pageSize: a full page of 8 or more
                // turns paging on, so 5 results on page 3 turn it off.
                if(result!=null&&result.size()>=8){
                    mView.setHasMore(true);
                }else{
                    mView.setHasMore(false);
                }

                // After the clear and addAll, data is empty exactly when result is null or empty,
                // so this toast appears for an empty page on any page number.
                if(data.size()==0&&(result==null||result.size()==0)){
                    Log.e("tag","--------data"+data.size());
                    mView.showToast("没有更多数据了");
                }
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                mView.stopRefresh();
                // Server code 2200 is treated as the end of data: paging stops, and on page 1 the
                // adapter is emptied so earlier albums are not left on screen.
                if(code==2200){
                    mView.showToast("没有更多数据了");
                    mView.setHasMore(false);
                    if(page==1){
                        data.clear();
                        mView.updataAdapter(data);
                    }
                }else{
                    mView.showToast(msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
                mView.stopRefresh();
                mView.showToast("网络错误") ;
            }
        };
        model.getClassPhoto(classesId,page,pageSize,callback);
    }

    //删除班级相册
    public void removeAlbum(int albumId,final int classesId ){
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                // Asks the view to reload so the deleted album drops out of the list.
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
        model.removeClassesAlbum(albumId,callback);
    }

    //修改班级相册名称
    public void updateAlbum(String albumName,int albumId,final int classesId){
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                // Reload after a successful rename so the new name is shown.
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
        // Unlike removal, the update request also sends the class id along with the new name.
        model.updateClassesAlbum(albumName,albumId,classesId,callback);
    }

    /**
     * 点击显示PopupWindow
     */
    public void showPopwindow(TextView parent, final int albumId, final int classesId, final String albumDesc) {

        // 加载popupWindow的布局文件
        LayoutInflater mLayoutInflater = (LayoutInflater) mView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup's own width and height arguments below set its
        // size.
        View contentView = mLayoutInflater.inflate(R.layout.popwindowlayout, null);
        // 宽填满父布局，高自适应内容
        final PopupWindow window = new PopupWindow(contentView, -1, -2);
        // 设置popWindow弹出窗体可点击
        window.setFocusable(true);

        // 在contentView中，找修改、删除、取消等条目的id
        TextView tv_normal = (TextView) contentView.findViewById(R.id.tv_normal);
        tv_normal.setText("修改相册名称");
        tv_normal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The album's current name is passed in as albumDesc and prefilled in the rename
                // dialog; dismissing the popup fires the dismiss listener that undims the screen.
                showUpdateAlubmDialog( albumId,classesId,  albumDesc);
                window.dismiss();
            }
        });

        TextView tv_abnormal = (TextView) contentView.findViewById(R.id.tv_abnormal);
        tv_abnormal.setText("删除相册");
        tv_abnormal.setTextColor(Color.parseColor("#FF9B17"));
        tv_abnormal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Opens the confirmation dialog rather than deleting at once.
                showDeleteAlubmDialog(albumId,classesId,albumDesc);
                window.dismiss();
            }
        });

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 销毁弹出框
                window.dismiss();
            }
        });
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置popWindow的显示位置，此处是在手机屏幕底部
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        // Registered once, so full opacity returns however the popup closes: a menu item, the
        // cancel entry, or a tap outside the focusable window.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mView.backgroundAlpha((Activity)mView, 1f);

            }
        });

        // Dims the activity behind the popup; paired with the 1f restore in the dismiss listener.
        mView.backgroundAlpha((Activity)mView, 0.5f);
    }
    public void showDeleteAlubmDialog(final int albumId, final int classesId, final String albumDesc) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mView);

        final View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView title = (TextView) view.findViewById(R.id.del_dialog_title);

        title.setText("你将删除此相册？");

        //删除相册
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes, and the result arrives later
                // through removeAlbum's callback.
                removeAlbum(albumId,classesId);
                dia.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        builder.setView(view);

        // show() builds and displays the dialog in one call, and the result is stored in dia so
        // both buttons can close it.
        dia = builder.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showUpdateAlubmDialog(final int albumId,final int classesId, String classPhotoName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mView, R.style.MyDialogStyle);

        LayoutInflater inflater = mView.getLayoutInflater();
        View view = inflater.inflate(R.layout.ensure_albumname_dialaog, null);
        builder.setView(view);
        // The dialog is created and shown, then its window content is replaced by a second
        // inflation of the same layout; the lookups below go through the window, so the listeners
        // attach to that second copy.
        dia =builder.create();
        dia.show();

        Window window = dia.getWindow();
        View iv = inflater.inflate(R.layout.ensure_albumname_dialaog, null);
        window.setContentView(iv);
        final EditText et_album_name = (EditText) window.findViewById(R.id.et_album_name);
        et_album_name.setText(classPhotoName);
        // Moves the cursor to the end of the prefilled name; classPhotoName must be non-null or
        // length() throws.
        et_album_name.setSelection(classPhotoName.length());

        TextView tv_ensure = (TextView) window.findViewById(R.id.tv_ensure);
        ImageView tv_cancel = (ImageView) window.findViewById(R.id.tv_cancel);
        //修改相册名称
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String; only a zero-length name
                // is rejected, so a name made only of spaces is accepted.
                String albumName=""+et_album_name.getText();
                if (TextUtils.isEmpty(albumName)){
                    mView.showToast("必须输入相册名称");
                }else{
                    updateAlbum(albumName,albumId,classesId);
                    dia.dismiss();
                }
            }
        });

        // The shared listener dismisses whatever dialog dia holds when it is clicked.
        tv_cancel.setOnClickListener(mListener);
    }

    /**
     * Reads dia at click time, so it closes the dialog most recently stored by the delete or
     * rename path.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dia.dismiss();
        }
    };

    @TargetApi(11)
    public void showAddAlbumDialog(final int classesId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mView, R.style.MyDialogStyle);

        LayoutInflater inflater = mView.getLayoutInflater();
        View view = inflater.inflate(R.layout.add_album_dialog, null);
        builder.setView(view);
        addDia = builder.create();



        // addDia is reassigned to the dialog that show() builds and displays, and that one's
        // window is configured below.
        addDia = builder.show();
        Window window = addDia.getWindow();

        View iv = inflater.inflate(R.layout.add_album_dialog, null);
        // As in the rename dialog, the content is swapped for a fresh inflation, and the fields
        // are found through the window.
        window.setContentView(iv);

        final EditText et_album_name = (EditText) window
                .findViewById(R.id.et_album_name);

        TextView tv_ensure = (TextView) window.findViewById(R.id.tv_ensure);
        ImageView iv_cancel = (ImageView) window.findViewById(R.id.iv_cancel);

        // 给确定添加一个点击事件监听器
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String album_name = et_album_name.getText() + "";

                // Only an empty string is refused here, the same rule the rename dialog applies
                // through TextUtils.isEmpty.
                if (album_name.equals("")) {
                    mView.showToast("请先输入相册名称");
                } else {
                    // The dialog closes right away; progress and errors are then reported by
                    // addAlbum's loading indicator and toasts.
                    addAlbum(album_name, classesId);
                    addDia.dismiss();
                }
            }
        });

        // 给取消添加一个点击事件监听器
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addDia.dismiss();
            }
        });
    }

    /**
     * 添加班级相册
     * @param  albumName
     *
     */
    public void addAlbum(String  albumName,final int classId) {
        // Each callback branch dismisses this loading indicator, including both error paths.
        mView.showLoading();
        Log.e("tag","add");
        Callback callback=new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                // On a successful add, the list reloads to include the new album.
                mView.onRefresh();

            }

            @Override
            public void onSuccess(List result) {
                // A list-shaped success only hides the spinner and does not refresh.
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.showToast(msg);
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.showToast("网络错误");
                mView.dismissLoading();
            }
        };
        model.addAlbum(albumName,classId,callback);

    }
}
