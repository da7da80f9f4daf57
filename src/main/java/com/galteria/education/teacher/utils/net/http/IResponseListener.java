/*
 * Receives either a parsed server response or the text of an HTTP error.
 */
package com.galteria.education.teacher.utils.net.http;

public interface IResponseListener {
    void onResponse(ResponseProtocol responseProtocol);
    void onErrorResponse(String error);
}
