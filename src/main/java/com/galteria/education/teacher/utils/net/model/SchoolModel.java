/*
 * Sends school-side requests: the school introduction, paged albums, album details and likes,
 * paged menus and news, creating, renaming and deleting albums, liking photos, and deleting or
 * uploading photos. Every method fills one parameter object and sends it with the caller's
 * Callback and the inherited TAG. The album list, album detail, menu and news reads use
 * postCallbackList, and the rest use postCallbackObject.
 */
package com.galteria.education.teacher.utils.net.model;

import com.galteria.education.teacher.bean.Food;
import com.galteria.education.teacher.bean.LikeOrDislikePhotoParam;
import com.galteria.education.teacher.bean.PhotoDetail;
import com.galteria.education.teacher.bean.PhotoLike;
import com.galteria.education.teacher.bean.SchoolIntroduce;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.bean.SchoolPhoto;
import com.galteria.education.teacher.ui.school.schoolfood.request.FoodParam;
import com.galteria.education.teacher.ui.school.schoolinfo.request.SchoolParm;
import com.galteria.education.teacher.ui.school.schoolnotice.request.SchoolNewsParam;
import com.galteria.education.teacher.ui.school.schoolphoto.request.AddAlbumParam;
import com.galteria.education.teacher.ui.school.schoolphoto.request.AddPhotoParam;
import com.galteria.education.teacher.ui.school.schoolphoto.request.RemoveAlbumParam;
import com.galteria.education.teacher.ui.school.schoolphoto.request.RemovePhotoParam;
import com.galteria.education.teacher.ui.school.schoolphoto.request.UpdateAlbumParam;
import com.galteria.education.teacher.utils.net.Callback;
import com.galteria.education.teacher.utils.net.request.PhotoLikeParam;
import com.galteria.education.teacher.utils.net.request.SchoolPhotoParam;
import com.galteria.education.teacher.utils.net.request.photoDetailParam;

import java.io.File;
import java.util.List;

public class SchoolModel extends BaseModle {

    /**
     * 获取园所介绍
     *
     * @param callback
     */
    public void SchoolIntroduce(Callback<SchoolIntroduce> callback) {
        // Builds the same request as ManagerModel.getSchoolInfo, a SchoolParm with no fields set.
        SchoolParm params = new SchoolParm();
        postCallbackObject(params, callback, TAG);
    }


    /**
     * 获取相册列表
     *
     * @param callback
     */
    public void SchoolPhoto(int page,int pageSize,Callback<SchoolPhoto> callback) {
        SchoolPhotoParam param = new SchoolPhotoParam();
        param.page = page;
        param.pageSize =pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取相册详情
     *
     * @param callback
     */
    public void photoDetail(int albumId,Callback<PhotoDetail> callback) {
        // Album details go through the list helper and are typed as PhotoDetail items, even though
        // only one albumId is sent.
        photoDetailParam param = new photoDetailParam();
        param.albumId=albumId;
        postCallbackList(param, callback, TAG);
    }
    /**
     * 获取食谱列表
     *
     * @param callback
     */
    public void getFoodList(String startdate, int page,int pageSize,Callback<Food> callback) {
        FoodParam param = new FoodParam();
        // startdate is a String sent unchanged; its format is not checked here.
        param.startdate = startdate;
        param.page = page;
        // FoodParam names its page-size field pagSize, so the pageSize argument is stored there.
        param.pagSize =pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取园所新闻列表
     * @param page
     * @param callback
     */
    public void getSchoolNews(int page, int pageSize,Callback<SchoolNews> callback) {
        SchoolNewsParam param = new SchoolNewsParam();
        param.page = page;
        param.pageSize = pageSize;
        postCallbackList(param, callback, TAG);
    }

    /**
     * 获取相册点赞列表
     * @param photoId
     */
    public void getPhotoLike(int photoId,Callback<PhotoLike> callback) {
        PhotoLikeParam param =new PhotoLikeParam();
        param. photoId=photoId;
        // This uses postCallbackObject rather than the list helper, with a Callback typed to
        // PhotoLike.
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 点赞（取消点赞）
     * @param photoId
     */
    public void likePhoto(int photoId,Callback callback){
        // No like or unlike flag is sent; the request holds only photoId, so liking and unliking
        // use the same call.
        LikeOrDislikePhotoParam param = new LikeOrDislikePhotoParam();
        param.photoId =photoId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * 删除相册
     * @param albumId
     * @param callback
     */
    public void removeAlbum(int albumId,Callback callback){
        RemoveAlbumParam param = new RemoveAlbumParam();
        param.albumId = albumId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * Sends an album name together with the id of an existing album.
     */
    public void updateAlbum(String albumName,int albumId, Callback callback){
        UpdateAlbumParam param = new UpdateAlbumParam();
        param.albumName = albumName;
        param.albumId = albumId;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * Sends only the album name; unlike updateAlbum, no album id is included.
     */
    public void addAlbum(String albumName, Callback callback){
        AddAlbumParam param = new AddAlbumParam();
        param.albumName = albumName;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * Takes the photo ids as a single String and sends it unchanged.
     */
    public void removPhoto(String ids,Callback callback){
        RemovePhotoParam param = new RemovePhotoParam();
        param.ids = ids;
        postCallbackObject(param, callback, TAG);
    }

    /**
     * Uploads the files into album albumId with a single shared description, using the
     * postCallbackObject overload that also takes the file list.
     */
    public void addPhoto(int albumId, String photoDesc, List<File> files, Callback callback){
        AddPhotoParam param = new AddPhotoParam();
        param.albumId = albumId;
        param.photoDesc = photoDesc;
        postCallbackObject(param, files, callback, TAG);
    }
}
