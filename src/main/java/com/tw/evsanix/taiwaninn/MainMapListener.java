package com.tw.evsanix.taiwaninn;

import u3.a_2;

/**
 * Keeps a strong reference to the activity for as long as this listener stays referenced.
 */
public final class MainMapListener implements a_2.f_2 {
  public MainMapListener(MainActivity activity) {
    this.$activity = activity;
  }

  public final MainActivity $activity;
}
