/*
 * Describes one attachment: its id, a lifeSketchId, and url, type and timeLength strings.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class LifesketchAttach implements Serializable {
    public int attachmentId;
    public int lifeSketchId;
    public String attachmentUrl;
    public String attachmentType;
    public String timeLength;
}
