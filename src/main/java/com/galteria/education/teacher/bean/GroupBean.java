/*
 * Holds one group record made only of strings, including its ids, times and creator, and prints
 * them all through toString. It does not implement Serializable.
 */
package com.galteria.education.teacher.bean;

/**
 *
 * 数据类型 group model
 *
 */
public class GroupBean {

    public String groupId;
    public String groupName;
    public String schoolIds;
    public String createTime;
    public String updateTime;
    public String createUser;
    public String createUserName;


    /**
     * Lists all seven fields in declaration order, each one quoted, so unset fields show as
     * 'null'.
     */
    @Override
    public String toString() {
        return "GroupBean{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", schoolIds='" + schoolIds + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createUser='" + createUser + '\'' +
                ", createUserName='" + createUserName + '\'' +
                '}';
    }
}
