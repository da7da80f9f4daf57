/*
 * Holds one grid entry; its only constructor sets all three public fields, and mClass is a raw
 * Class.
 */
package com.galteria.education.teacher.bean;

/**
 * 九宫格的每一项对应的内容
 */
public class GridIconItem {
    public String mName;
    public int mResId;//图片资源id
    public Class mClass;//点击之后跳转的Activity

    public GridIconItem(String mName, int mResId, Class mClass) {
        this.mName = mName;
        this.mResId = mResId;
        this.mClass = mClass;
    }


}
