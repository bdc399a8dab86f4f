// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview / com.contrarywind, not served by Maven Central): told the index a wheel settles on after the user
// turned it.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
