/*
 * Holds one teacher account: ids, school, login and profile strings, last-login data, an int state
 * and a string signCode. toString prints all nineteen fields.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class Teacher implements Serializable {
    public int userId;//用户id
    public int userTypeId;//用户类型id
    public int schoolId;//学校id
    public String userName;//用户名（手机号）
    public String signature;//个性签名
    public String password;//密码
    public String realname;//真实名字
    public String sex;//性别
    public String birthday;//生日
    public String mobile;//手机号
    public String userPhoto;//头像
    public String lastIp;//上次登陆ip
    public String lastTime;//上次登陆时间
    public int state;//0：禁用 1：启用
    public String email;//邮箱
    public String ctime;
    public String schoolName;
    public String userTypeName;
    /**
     * A String here, while User keeps signCode as a long and UpdataUser as an int.
     */
    public String signCode;//签名

    /**
     * Prints every field, password included, with lastTime placed before lastIp, the reverse of
     * the declaration order. Strings are quoted and ints are bare.
     */
    @Override
    public String toString() {
        return "Teacher{" +
                "userId=" + userId +
                ", userTypeId=" + userTypeId +
                ", schoolId=" + schoolId +
                ", userName='" + userName + '\'' +
                ", signature='" + signature + '\'' +
                ", password='" + password + '\'' +
                ", realname='" + realname + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", mobile='" + mobile + '\'' +
                ", userPhoto='" + userPhoto + '\'' +
                ", lastTime='" + lastTime + '\'' +
                ", lastIp='" + lastIp + '\'' +
                ", state=" + state +
                ", email='" + email + '\'' +
                ", ctime='" + ctime + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", userTypeName='" + userTypeName + '\'' +
                ", signCode='" + signCode + '\'' +
                '}';
    }
}
