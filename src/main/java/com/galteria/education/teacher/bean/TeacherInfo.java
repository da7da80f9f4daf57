/*
 * Pairs a Teacher with a token string.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class TeacherInfo implements Serializable {
    public Teacher teacher;
    public String token;

    /**
     * Embeds the Teacher's own toString output, or prints teacher=null when it is unset.
     */
    @Override
    public String toString() {
        return "TeacherInfo{" +
                "teacher=" + teacher +
                ", token='" + token + '\'' +
                '}';
    }
}
