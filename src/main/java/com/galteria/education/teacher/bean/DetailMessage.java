/*
 * Pairs one MsgBorad with a list of MsgBorad entries.
 */
package com.galteria.education.teacher.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DetailMessage implements Serializable {
    /**
     * fastjson reads the keys theme-msg and reply-msg into these fields, since hyphens cannot
     * appear in Java field names.
     */
    @JSONField(name = "theme-msg")
    public MsgBorad theme_msg;
    @JSONField(name = "reply-msg")
    public List<MsgBorad> reply_msg;
}
