package com.galteria.education.teacher.utils.net;

import com.galteria.education.teacher.config.Constant;
import com.galteria.education.teacher.config.Settings;
import com.galteria.education.teacher.utils.net.http.IRequestParam;

/**
 * A REST request: fastjson serialises the subclass's public fields, api() is the path under serverUrl().
 */
public abstract class RequestParam implements IRequestParam {

    /**
     * The "server_url" setting, else Constant.SERVER_URL.
     */
    @Override
    public String serverUrl() {
        return Settings.getSettingDb().getString("server_url", Constant.SERVER_URL);
    }

    @Override
    public abstract String api();
}
