/*
 * Reporting itself as always focused lets a marquee TextView keep scrolling even while another
 * view holds focus.
 */
package com.torrara.nantong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯标题：总是视为获得焦点，文字一直滚动
 */
public class MarqueeText extends TextView {
    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
