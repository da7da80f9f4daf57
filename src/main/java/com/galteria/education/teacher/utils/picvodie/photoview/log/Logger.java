/*
 * Declares five pairs of logging methods that each take a tag and a message, one of each pair also
 * taking a Throwable, and all returning an int.
 */
package com.galteria.education.teacher.utils.picvodie.photoview.log;

public interface Logger
{
  int d(String tag, String msg);

  int d(String tag, String msg, Throwable tr);

  int e(String tag, String msg);

  int e(String tag, String msg, Throwable tr);

  int i(String tag, String msg);

  int i(String tag, String msg, Throwable tr);

  int v(String tag, String msg);

  int v(String tag, String msg, Throwable tr);

  int w(String tag, String msg);

  int w(String tag, String msg, Throwable tr);
}
