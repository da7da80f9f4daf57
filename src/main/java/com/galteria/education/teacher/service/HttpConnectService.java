/*
 * Declares an empty class with no fields or methods.
 */
package com.galteria.education.teacher.service;

public class HttpConnectService {
}
