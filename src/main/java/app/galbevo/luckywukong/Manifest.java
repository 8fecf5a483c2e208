/*
 * Holds the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package app.galbevo.luckywukong;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.scr888genting.final.web.permission.C2D_MESSAGE";
  }
}
