/*
 * Declares the application's C2D_MESSAGE permission name as a string constant.
 */
package com.garlevio.v2app;

public final class Manifest {
  public static final class permission {
    public final static String C2D_MESSAGE = "com.scr888genting.final.web.permission.C2D_MESSAGE";
  }
}
