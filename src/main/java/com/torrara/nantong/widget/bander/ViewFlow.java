/*
 * Auto-advancing picture carousel built on AdapterViewFlipper: setTimeSpan sets the interval in
 * milliseconds, and flipping runs between startAutoFlowTimer and stopAutoFlowTimer.
 */
package com.torrara.nantong.widget.bander;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

/**
 * 轮播图：按时间间隔自动翻页
 */
public class ViewFlow extends AdapterViewFlipper {
    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeSpan(long timeSpan) {
        setFlipInterval((int) timeSpan);
    }

    public void startAutoFlowTimer() {
        startFlipping();
    }

    public void stopAutoFlowTimer() {
        stopFlipping();
    }

    /** 实际图片张数；翻页器只保留当前一页，无需缓冲两侧 */
    public void setmSideBuffer(int sideBuffer) {
    }
}
