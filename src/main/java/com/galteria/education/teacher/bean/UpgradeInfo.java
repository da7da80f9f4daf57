/*
 * Holds one upgrade record: its id, version, url, remark and clientType.
 */
package com.galteria.education.teacher.bean;

import java.io.Serializable;

public class UpgradeInfo implements Serializable{
    public int id;
    public String version;
    public String url;
    public String remark;
    public String clientType;
}
