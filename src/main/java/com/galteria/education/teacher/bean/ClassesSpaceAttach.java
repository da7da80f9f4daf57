/*
 * Describes one attachment by caId and csId, with a url, an int index, and string timeLength and
 * type.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class ClassesSpaceAttach implements Serializable {
    public int caId;
    public int csId;
    public String url;
    public int index;
    public String timeLength;
    public String type;
}
