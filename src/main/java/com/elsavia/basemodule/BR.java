/*
 * Integer ids for data-binding variable names, with _all as zero.
 */
package com.elsavia.basemodule;

public class BR {
  public static final int _all = 0;

  public static final int dialogVM = 21;

  public static final int footData = 22;

  public static final int loadMoreBean = 23;
}
