// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a linked two-level options
// picker (the second wheel shows the items of the first wheel's choice). Only the members the app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView wheel1, wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener) {
        super(context, layoutRes, customListener);
        this.listener = listener;
        wheel1 = addWheel("");
        // The second wheel is always added here. When setPicker gets a null second-level list,
        // that wheel stays empty, whereas the library's options picker hides it.
        wheel2 = addWheel("");
        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillSecond(index, 0);
            }
        });
    }

    private static <E> List<String> texts(List<E> items) {
        List<String> list = new ArrayList<>();
        if (items != null) for (E item : items) list.add(String.valueOf(item));
        return list;
    }

    private void fillSecond(int first, int selected) {
        List<T> items = options2Items != null && first < options2Items.size() ? options2Items.get(first) : null;
        wheel2.setItems(texts(items));
        wheel2.setCurrentItem(selected);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel1.setItems(texts(options1Items));
        fillSecond(wheel1.getCurrentItem(), 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setCurrentItem(option1);
        fillSecond(wheel1.getCurrentItem(), option2);
    }

    @Override
    public void returnData() {
        if (listener != null) listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), 0, clickView);
    }
}
