/*
 * Supplies the base address and API path that NetTool concatenates into a request URL.
 */
package com.galteria.education.teacher.utils.net.http;

public interface IRequestParam {
    String serverUrl();
    String api();
}
