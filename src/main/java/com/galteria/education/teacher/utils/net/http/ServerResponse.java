package com.galteria.education.teacher.utils.net.http;

/**
 * The concrete reply: code 200 is a success, any other code is a CallbackMessage error.
 */
public class ServerResponse extends ResponseProtocol {

    @Override
    public boolean isSuccess() {
        return code == 200;
    }
}
