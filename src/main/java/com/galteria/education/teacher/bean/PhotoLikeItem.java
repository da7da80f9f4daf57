/*
 * Holds one like record: its id, photoId, userId, user name and created string.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class PhotoLikeItem implements Serializable{
    public int id;
    public int photoId;
    public int userId;
    public String userName;
    public String created;
}
