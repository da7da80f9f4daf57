/*
 * Request for system/version carrying clientType and version, both of which UpgradeModle fills in
 * before posting it.
 */
package com.galteria.education.teacher.utils.net.request;

import com.galteria.education.teacher.utils.net.RequestParam;

public class UpdateGradeParm extends RequestParam {

    @Override
    public String api() {
        return "system/version";
    }


    public int clientType;
    public String version;



}
