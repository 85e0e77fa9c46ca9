/*
 * Shows a fixed list of prebuilt views as ViewPager pages: instantiateItem adds the view at a
 * position and returns that same view as the page key, and destroyItem removes it again.
 */
package com.elsavia.login.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class VpAdapter extends PagerAdapter {

    private ArrayList<View> pageViews;

    public VpAdapter(ArrayList<View> pageViews) {
        // Keeps the caller's list itself, not a copy.
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity match works because the page key is the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 移除Item
        ((ViewPager)container).removeView(pageViews.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 创建Item View
        ((ViewPager)container).addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
