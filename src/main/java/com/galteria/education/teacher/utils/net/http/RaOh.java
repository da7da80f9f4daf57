/*
 * Holds only an empty private static method; nothing here sends requests.
 */
package com.galteria.education.teacher.utils.net.http;

public class RaOh {
    private static void httpPost() {
    }
}
