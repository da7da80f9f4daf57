/*
 * Pairs an attachId with a picture path, and toString prints both in quotes.
 */
package com.galteria.education.teacher.bean;

public class PicEntity {
    public String attachId;
    public String picPath;//绝对路径

    @Override
    public String toString() {
        return "PicEntity{" +
                "attachId='" + attachId + '\'' +
                ", picPath='" + picPath + '\'' +
                '}';
    }
}
