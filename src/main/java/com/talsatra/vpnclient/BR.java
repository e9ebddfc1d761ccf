package com.talsatra.vpnclient;

/**
 * Ids of the bindable variables; 0 stands for all of them.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
