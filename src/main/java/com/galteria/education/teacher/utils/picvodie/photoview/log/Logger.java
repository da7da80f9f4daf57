package com.galteria.education.teacher.utils.picvodie.photoview.log;

/**
 * Every method takes two strings, and each has a second overload that also takes a Throwable. What
 * the int result means is left to the implementation.
 */
public interface Logger
{
  int d(String paramString1, String paramString2);

  int d(String paramString1, String paramString2, Throwable paramThrowable);

  int e(String paramString1, String paramString2);

  int e(String paramString1, String paramString2, Throwable paramThrowable);

  int i(String paramString1, String paramString2);

  int i(String paramString1, String paramString2, Throwable paramThrowable);

  int v(String paramString1, String paramString2);

  int v(String paramString1, String paramString2, Throwable paramThrowable);

  int w(String paramString1, String paramString2);

  int w(String paramString1, String paramString2, Throwable paramThrowable);
}
