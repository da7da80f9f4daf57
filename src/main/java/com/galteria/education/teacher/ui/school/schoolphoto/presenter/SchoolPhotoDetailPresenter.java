/*
 * Presenter for the school photo detail screen, driving the activity held in mView. getPhotoDetail
 * loads an album's photos through SchoolModel and fills three parallel lists shared with the
 * activity. Deleting or uploading photos goes through the same model, and on success calls
 * getPhotoDetail again so the screen is rebuilt from the server. It also builds the
 * pick-or-capture popup and the delete confirmation dialog. The activity result is set after each
 * list load and after the first upload. onDestroy cancels the model's requests.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.presenter;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galteria.education.teacher.R;
import com.galteria.education.teacher.bean.PhotoDetail;
import com.galteria.education.teacher.ui.school.schoolphoto.SchoolPhotoDetailActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.SchoolModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SchoolPhotoDetailPresenter extends PresenterImpl<SchoolPhotoDetailActivity> {
    private SchoolModel model = new SchoolModel();
    /**
     * data, urlList and IdList share indices: entry i of urlList and IdList are the photourl and
     * photoId of data entry i. All three are replaced in place after each load, and the two id and
     * url lists only when the load returns photos.
     */
    public ArrayList<PhotoDetail> data = new ArrayList<>();
    public ArrayList<String> urlList = new ArrayList<>();
    public ArrayList<Integer> IdList = new ArrayList<>();
    /**
     * Holds the most recently created confirmation dialog, so its own buttons and dismissDialog
     * can close it.
     */
    private AlertDialog dia;
    /**
     * Starts true and is cleared by backRefresh, so the upload result is set at most once per
     * presenter.
     */
    private boolean flag = true;



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests still outstanding on this presenter's model once the view is
        // destroyed.
        model.cancelAllRequest();
    }

    public void getPhotoDetail() {
        // The album id is read from the activity on each call, so reloads after delete or upload
        // fetch the same album.
        int albumId = mView.albumId;
        getPhotoDetailToServer(albumId);
    }
    private void getPhotoDetailToServer(int albumId) {
        // Every callback branch below dismisses this loading indicator.
        mView.showLoading();
        Callback<PhotoDetail> callback = new Callback<PhotoDetail>() {


            @Override
            public void onSuccess(PhotoDetail photoDetail) {
                mView.stopRefresh();
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<PhotoDetail> result) {
                mView.dismissLoading();
                mView.stopRefresh();
                // The list is cleared and refilled rather than replaced, so the reference handed
                // to bindAdapter stays the same object across reloads.
                data.clear();
                data.addAll(result);
                mView.bindAdapter(data);
                // For example, 3 returned photos give urlList 3 urls and IdList 3 ids, in the same
                // order as data.
                if(data.size()>0){
                    urlList.clear();
                    urlList.addAll(getUrlList(new ArrayList<String>(),data));
                    IdList.clear();
                    IdList.addAll(getIdList(new ArrayList<Integer>(),data));
                }else{
                    mView.showToast("此相册未添加任何照片");
                }
                // The "data" extra carries the photo count, for example 0 for an empty album, and
                // is set on every list load.
                Intent intent = new Intent();
                intent.putExtra("data",data.size());
                mView.setResult(Activity.RESULT_OK,intent);
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.stopRefresh();
                mView.dismissLoading();
            }
        };
        model.photoDetail(albumId, callback);

    }

    /**
     * Appends each photo's url to the given list and returns that same list. With empty data,
     * size()-1 is -1, so the loop does not run.
     */
    public ArrayList<String> getUrlList(ArrayList<String> urlList, ArrayList<PhotoDetail> data) {
        for (int i = 0; i <= data.size()-1; i++) {
            urlList.add(data.get(i).photourl);
        }
        return urlList;

    }

    /**
     * Same pattern as getUrlList, collecting photoId values in data order.
     */
    public ArrayList<Integer> getIdList(ArrayList<Integer> IdList, ArrayList<PhotoDetail> data) {
        for (int i = 0; i <= data.size()-1; i++) {
            IdList.add(data.get(i).photoId);
        }
        return IdList;

    }

    /**
     * ids is passed to the model unchanged; its format is set by the caller.
     */
    public void removePhoto(String ids){
        mView.showLoading();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                mView.showToast("删除成功");
                // After the UI change, the album is reloaded, which shows the loading indicator
                // again.
                mView.changeUi();
                getPhotoDetail();
            }

            @Override
            public void onSuccess(List result) {
                mView.dismissLoading();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissLoading();
                // Only server errors surface their message; HTTP errors just close the indicator.
                mView.showToast(msg);
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();
            }
        };
        model.removPhoto(ids,callback);
    }

    public void addPhoto(int albumId, String photoDesc, List<File> files){
        // Progress starts at 0 and is advanced by onProgress as the upload reports it.
        mView.showProgress(0);
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissProgress();
                mView.showToast("上传成功");
                // backRefresh runs before the reload. The reload's success then calls setResult
                // again, with the count extra.
                backRefresh();
                getPhotoDetail();
            }

            @Override
            public void onSuccess(List result) {
                mView.dismissProgress();
            }

            @Override
            public void onServerError(int code, String msg) {
                mView.dismissProgress();
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissProgress();
            }
            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
                mView.showProgress(progress);
            }
        };
        model.addPhoto(albumId, photoDesc,files,callback);
    }

    /**
     * The first call sets RESULT_OK with an empty intent; later calls do nothing because flag is
     * cleared.
     */
    private void backRefresh() {
        if(flag){
            Intent intent = new Intent();
            mView.setResult(mView.RESULT_OK,intent);
            flag = false;
        }
    }

    //弹出popwindow
    public void showPopwindow(TextView parent) {//选择图片或者拍照上传
        View view = ((LayoutInflater)mView.getSystemService(mView.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.picpopwindow,null);
        PopupWindow window = new PopupWindow(view,ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        TextView tv_choose_pic = (TextView) view.findViewById(R.id.tv_choose_pic);
        tv_choose_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option dismisses the popup after acting, which triggers the dismiss
                // listener below.
                mView.selectPic();
                window.dismiss();
            }
        });
        TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.startCamera();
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
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal path, so the dimming applied after showing is always
                // undone.
                mView.backgroundAlpha(mView, 1f);  //弹出框消失时，调用恢复透明度
            }
        });
        //弹出动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dims the activity only after the popup is shown; onDismiss restores it to 1f.
        mView.backgroundAlpha(mView, 0.5f);//弹出后activity透明度为0.5f；
    }

    //删除照片前显示确认dialog
    public void showDeleteAlubmDialog(String ids) {
        // A new dialog is built on every call, and dia is overwritten with the newest one.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mView);
        View view = mView.getLayoutInflater().inflate(R.layout.ensure_delete_dialaog, null);
        TextView tv_ensure = (TextView) view.findViewById(R.id.tv_ensure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView del_dialog_title = (TextView) view.findViewById(R.id.del_dialog_title);
        del_dialog_title.setText("你将删除选中的照片？");
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before removePhoto shows its own loading indicator.
                dia.dismiss();
                removePhoto(ids);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        // The listeners read the dia field when clicked. It is assigned here, before show, so it
        // points at this dialog by then.
        dia = builder.create();
        dia.setView(view);
        dia.show();
    }


    public void dismissDialog(){
        // The null check covers calls made before any dialog was created.
        if(dia!=null&&dia.isShowing()){
            dia.dismiss();
        }
    }


}
