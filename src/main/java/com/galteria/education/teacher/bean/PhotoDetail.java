/*
 * Holds one photo with its like count and state and two selection flags. Equality and hashing use
 * only photoId and albumId.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class PhotoDetail implements Serializable{
    public String photodesc;
    public String photourl;
    public int photoId;
    public int albumId;
    public int praisecount;
    public int isLike;//是否点赞
    public boolean isChoose = false;
    public String uploadtime;//上传时间
    public boolean showChoose = false;//显示选择框
    /**
     * Two photos are equal when photoId and albumId match, so changing isChoose or showChoose
     * never changes equality or the hash.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null ){
            return false;
        }
        if (this == o){
            return true;
        }
        PhotoDetail photoDetail = (PhotoDetail) o;
        return photoId == photoDetail.photoId && albumId == photoDetail.albumId;
    }

    /**
     * Combines both keys; for example, photoId 5 and albumId 2 give 31 * 5 + 2 = 157.
     */
    @Override
    public int hashCode() {
        return 31 * photoId + albumId;
    }
}
