/*
 * Sets up a bottom navigation bar once, after it is inflated; the main screen test checks both
 * settings.
 */
package com.dorvivio.tg.helper;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /**
     * 每一项都显示文字，选中时不位移
     */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        // Stops the selected item from sliding sideways.
        view.setItemHorizontalTranslationEnabled(false);
    }
}
