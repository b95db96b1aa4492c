/*
 * Only the XML inflation constructor exists, so code must pass an AttributeSet to create one.
 */
package com.dorvivio.tg.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表项上的刷新按钮，文字即按钮
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
