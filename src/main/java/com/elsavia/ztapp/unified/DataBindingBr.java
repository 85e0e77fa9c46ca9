/*
 * Binding-variable id constants; _all is 0, the id DataBinderMapperImpl names "_all".
 */
package com.elsavia.ztapp.unified;

public class DataBindingBr {

  public static final int _all = 0;
}
