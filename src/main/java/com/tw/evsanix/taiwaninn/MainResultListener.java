package com.tw.evsanix.taiwaninn;

import j2.a_2;
import j2.b_2;

/**
 * Holds no activity and passes each result straight to the static MainActivity.y.
 */
public final class MainResultListener implements b_2 {
    @Override
    public final void a(a_2 it) {
        MainActivity.y(it);
    }
}
