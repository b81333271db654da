/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.priviro.slg.android.cor.yx7477;

public final class Manifest {
  public static final class permission {
    public static final String quick="getui.permission.GetuiService.com.hireal.cor.quick";
  }
}
