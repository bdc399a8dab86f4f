// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by Maven Central): hands the app its own picker layout once inflated, so
// that it can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
