// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by Maven Central): the date shown by a time picker's wheels, each time a
// wheel settles.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
