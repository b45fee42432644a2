package com.example.admin.calendarview;

final class Logr {

  /**
   * Both overloads do nothing, but callers still build their arguments and the varargs array.
   */
  public static void d(String format, Object... args) {
    // Logging is disabled.
  }

  public static void d(String msg) {
    // Logging is disabled.
  }
}
