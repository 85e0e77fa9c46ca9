/*
 * Implements all three ViewPager page-change callbacks with empty bodies, so subclasses override
 * only the callbacks they need.
 */
package com.elsavia.login.customui;

import androidx.viewpager.widget.ViewPager;

public class OnPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
