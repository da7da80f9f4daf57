/*
 * Holds the fields for a class-space release request: a type, a comment text, a class id and a
 * recording length, with api() giving the endpoint path.
 */
package com.galteria.education.teacher.ui.classes.space.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class SpaceReleaseParam extends RequestParam {



    public String type;


    /**
     * 评语
     */
    public String text;

    /**
     * 班级id
     */
    public int classesId;

    /**
     * 录音文件时长
     */
    public String timeLength;



    @Override
    public String api() {
        return "classes/space/release";
    }
}
