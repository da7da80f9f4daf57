package com.galteria.education.teacher.bean;

import java.io.Serializable;

/**
 * One parenting tip entry; created is kept as a string.
 */
public class MotherHelper implements Serializable {
    public int mhid;//育儿锦囊id
    public int createby;//创建人id
    public String title;//标题
    public String desciption;//内容
    public String created;//创建时间
    public String createName;//创建人
    public String remarks;//描述--备注
}
