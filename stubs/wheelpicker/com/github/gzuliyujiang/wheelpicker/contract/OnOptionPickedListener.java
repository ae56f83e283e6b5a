// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
