/*
 * Declares a host that takes a view click listener, plus a nested callback type that receives a
 * captcha string.
 */
package com.elsavia.ztapp.unified.common.cpn.graphiccode;

import android.view.View;

/**
 * 点击事件
 */

public interface ClickGraphicCodeHost {

    void setClickGraphicCodeListener(View.OnClickListener graphicCodeClickListener);

    interface GraphicCodeClickListener {
        void onGraphicCodeClick(String captcha);
    }
}
