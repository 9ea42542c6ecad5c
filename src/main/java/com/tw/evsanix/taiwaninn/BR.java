/*
 * Declares one public integer constant, _all, set to zero, and nothing else.
 */
package com.tw.evsanix.taiwaninn;

public class BR {
  public static final int _all = 0;
}
