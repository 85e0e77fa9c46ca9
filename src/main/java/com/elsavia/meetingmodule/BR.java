package com.elsavia.meetingmodule;

public class BR {
  /**
   * 0 stands for every property at once. viewModel is the only id setVariable accepts.
   */
  public final static int _all = 0;

  public final static int viewModel = 1;
}
