/*
 * Holds one teacher's id, real name, user name and cellphone.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class MessageTeacher implements Serializable {
    public int teacherId;
    public String realName;
    public String userName;
    public String cellphone;
}
