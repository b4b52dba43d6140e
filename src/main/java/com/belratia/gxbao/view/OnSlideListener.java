/*
 * Callback through which a sliding view reports its state, passing the view and one of the three
 * status constants 0, 1 or 2.
 */
package com.belratia.gxbao.view;

import android.view.View;

/**
 * 滑动菜单 接口
 */
public interface OnSlideListener {
    /**
     * 默认
     */
    public static final int SLIDE_STATUS_OFF = 0;
    /**
     * 开始滑动
     */
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    /**
     * 正在滑动
     */
    public static final int SLIDE_STATUS_ON = 2;
    
    public void onSlide(View view, int status);
}
