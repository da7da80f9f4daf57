/*
 * Carries two string fields, attachmentIds and attachmenttype, and shows both through toString.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class AttResultBean implements Serializable {
    public String attachmentIds;
    public String attachmenttype;

    /**
     * Each value is wrapped in quotes, so a null field prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "AttResultBean{" +
                "attachmentIds='" + attachmentIds + '\'' +
                ", attachmenttype='" + attachmenttype + '\'' +
                '}';
    }
}
