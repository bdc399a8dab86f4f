// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by Maven Central): the indexes chosen in an options picker (on confirm);
// 0 for a wheel that is not used.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
