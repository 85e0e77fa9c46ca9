/*
 * Integer ids naming bindable properties, with _all fixed at zero.
 */
package com.elsavia.login;

public class DataBindingIds {
  public static final int _all = 0;

  public static final int data = 20;

  public static final int viewmodel = 19;
}
