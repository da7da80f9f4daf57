/*
 * Presenter for the photo viewer screen: it sends a like toggle for a photo to SchoolModel and, on
 * success, updates the count and flag of the photo at the view's current position. The updated
 * list is then set as the activity's result. Pending requests are cancelled in onDestroy.
 */
package com.galteria.education.teacher.ui.school.schoolphoto.presenter;

import android.content.Intent;

import com.galteria.education.teacher.bean.PhotoLike;
import com.galteria.education.teacher.ui.school.schoolphoto.SchoolViewPhotoActivity;
import com.galteria.education.teacher.utils.mvp.impl.PresenterImpl;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.model.SchoolModel;

import java.util.List;

public class SchoolViewPhotoPresenter extends PresenterImpl<SchoolViewPhotoActivity> {
    private SchoolModel model = new SchoolModel();

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.cancelAllRequest();
    }

    public void getPhotoLike(int PhotoId) {
        photoLikeFromServer(PhotoId);
    }

    public void likeOrDislike(int photoId) {
        likeOrDislikeToServer(photoId);
    }

    private void likeOrDislikeToServer(int photoId) {
        mView.showLoading();
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object o) {
                mView.dismissLoading();
                // The photo is read from the view's current position when the callback runs, so
                // position must still point at the photo that was toggled.
                changeStatusOfLike(mView.photoList.get(mView.position).isLike);
            }

            @Override
            public void onSuccess(List result) {

            }

            @Override
            public void onServerError(int code, String msg) {
                // A failed toggle only hides the loading indicator, and the local count and flag
                // stay unchanged.
                mView.dismissLoading();
            }

            @Override
            public void onHttpError(String msg) {
                mView.dismissLoading();

            }
        };
        model.likePhoto(photoId, callback);
    }

    private void photoLikeFromServer(int photoId) {
        Callback<PhotoLike> callback = new Callback<PhotoLike>() {
            @Override
            public void onSuccess(PhotoLike photoLike) {
                // The returned PhotoLike is not used; each outcome only dismisses loading, which
                // this request does not show itself.
                mView.dismissLoading();
            }

            @Override
            public void onSuccess(List<PhotoLike> result) {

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
        model.getPhotoLike(photoId, callback);
    }


    /**
     * isLike is the photo's state before the toggle (1 = liked): a photo that was not liked is now
     * liked and its count goes up, and the other way round. The count is adjusted before the
     * stored flag is flipped. Any value other than 0 is stored as 0.
     */
    public void changeStatusOfLike(int isLike) {
        // Worked example: with isLike 0 and praisecount 3, the count becomes 4 and is shown, then
        // isLike becomes 1.
        if (isLike == 0) {
            mView.showToast("点赞成功");
            mView.photoList.get(mView.position).praisecount++;
        } else {
            mView.showToast("取消点赞");
            mView.photoList.get(mView.position).praisecount--;
        }
        mView.setTv_num_like(mView.photoList.get(mView.position));

        if (isLike == 0) {
            mView.photoList.get(mView.position).isLike = 1;
        } else {
            mView.photoList.get(mView.position).isLike = 0;
        }
        mView.setIv_like(mView.photoList.get(mView.position).isLike);

        // The whole photo list is returned under "photoLists" with RESULT_OK, and this is replaced
        // on every successful toggle.
        Intent data = new Intent();
        data.putExtra("photoLists", mView.photoList);
        mView.setResult(mView.RESULT_OK, data);
    }
}
