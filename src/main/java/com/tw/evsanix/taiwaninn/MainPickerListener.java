/*
 * Passes each horizontal picker selection index, with the held activity, to the static
 * MainActivity.Companion.updateCounts.
 */
package com.tw.evsanix.taiwaninn;

import com.wefika.horizontalpicker.HorizontalPicker;

public final class MainPickerListener implements HorizontalPicker.OnItemSelected {
    public MainPickerListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public void onItemSelected(int index) {
        MainActivity.Companion.updateCounts(activity, index);
    }
}
