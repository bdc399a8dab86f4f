// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by Maven Central): an options picker with up to three wheels. With
// setPicker the wheels are linked: the second shows the list of the first wheel's item, the third that of the
// first two. With setNPicker each wheel has its own list. A wheel without a list is not shown.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private final WheelView mWheel3;
    private boolean mLinked;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel1 = new WheelView(context);
        mWheel2 = new WheelView(context);
        mWheel3 = new WheelView(context);
        initPanel("optionspicker", mWheel1, mWheel2, mWheel3);
        mWheel1.setOnItemSelectedListener(index -> {
            if (mLinked) {
                updateLinked(index, 0);
            }
        });
        mWheel2.setOnItemSelectedListener(index -> {
            if (mLinked) {
                updateLinked(mWheel1.getCurrentItem(), index);
            }
        });
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mLinked = true;
        mOptions2 = options2;
        mOptions3 = options3;
        mWheel1.setAdapter(new ArrayWheelAdapter<>(options1));
        mWheel1.setCurrentItem(0);
        mWheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        mWheel3.setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        updateLinked(0, 0);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        mLinked = false;
        setWheel(mWheel1, options1);
        setWheel(mWheel2, options2);
        setWheel(mWheel3, options3);
    }

    private static <E> void setWheel(WheelView wheel, List<E> items) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(0);
    }

    private void updateLinked(int index1, int index2) {
        if (mOptions2 != null) {
            List<T> second = index1 < mOptions2.size() ? mOptions2.get(index1) : null;
            mWheel2.setAdapter(new ArrayWheelAdapter<>(second));
            mWheel2.setCurrentItem(index2);
        }
        if (mOptions3 != null) {
            List<List<T>> byFirst = index1 < mOptions3.size() ? mOptions3.get(index1) : null;
            int i2 = mWheel2.getCurrentItem();
            List<T> third = byFirst != null && i2 < byFirst.size() ? byFirst.get(i2) : null;
            mWheel3.setAdapter(new ArrayWheelAdapter<>(third));
            mWheel3.setCurrentItem(0);
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mWheel1.setCurrentItem(option1);
        if (mLinked) {
            updateLinked(mWheel1.getCurrentItem(), option2);
        } else {
            mWheel2.setCurrentItem(option2);
        }
        mWheel3.setCurrentItem(option3);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheel1.getCurrentItem(),
                    mWheel2.getVisibility() == View.VISIBLE ? mWheel2.getCurrentItem() : 0,
                    mWheel3.getVisibility() == View.VISIBLE ? mWheel3.getCurrentItem() : 0, clickView);
        }
    }
}
