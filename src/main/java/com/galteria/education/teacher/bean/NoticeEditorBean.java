/*
 * Collects the fields for editing a notice, and turns lists of attachment ids into comma-separated
 * strings through addAttachId and delAttachId.
 */
package com.galteria.education.teacher.bean;

import java.util.List;

public class NoticeEditorBean {
    public String noticeId;
    public String newsTitle;
    public String content;
    public String groupIds;
    /**
     * Starts as an empty string, while deletAttachids stays null until delAttachId runs.
     */
    public String addAttachIds = "";
    public String deletAttachids;
    public String receiveClasses;

    @Override
    public String toString() {
        return "NoticeEditorBean{" +
                "noticeId='" + noticeId + '\'' +
                ", newsTitle='" + newsTitle + '\'' +
                ", content='" + content + '\'' +
                ", addAttachIds='" + addAttachIds + '\'' +
                ", deletAttachids='" + deletAttachids + '\'' +
                ", groupIds='" + groupIds + '\'' +
                '}';
    }

    /**
     * Joins the entries with commas, then trims the last comma. For example, ["3","7"] gives "3,7"
     * and an empty list gives "". The list must not be null, since size() is called on it.
     */
    public void addAttachId(List<String> attachId) {
        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < attachId.size(); x++) {
            sb.append(attachId.get(x));
            sb.append(",");
        }
        // 去掉末尾多余的逗号
        if (sb.length() > 0) {
            sb = sb.delete(sb.length() - 1, sb.length());
        }
        this.addAttachIds = sb.toString();
    }

    public void delAttachId(List<String> attachId) {
        // Null and empty lists both give an empty string. Because of this early return, the trim
        // below always has a trailing comma to remove.
        if (attachId == null || attachId.size() <= 0){
            this.deletAttachids = "";
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int x = 0; x < attachId.size(); x++) {
            sb.append(attachId.get(x));
            sb.append(",");
        }
        sb = sb.delete(sb.length() - 1, sb.length());
        this.deletAttachids = sb.toString();
    }
}
