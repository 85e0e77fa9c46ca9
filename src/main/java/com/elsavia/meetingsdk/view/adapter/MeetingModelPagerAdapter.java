/*
 * Serves a fixed list of ready-made page views to a ViewPager, using each view itself as its page
 * key. Each page is added to the container when shown and removed when destroyed.
 */
package com.elsavia.meetingsdk.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 视图模式ViewPager适配器
 */
public class MeetingModelPagerAdapter extends PagerAdapter {

    public Context context;
    public List<View> pages;

    public MeetingModelPagerAdapter(Context context, List<View> pages) {
        this.context = context;
        this.pages = pages;
    }


    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (pages != null && pages.size() > 0) {
            return pages.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A View can have only one parent, so a page still attached elsewhere is detached first;
        // otherwise addView would throw.
        if (pages.get(position).getParent() != null) {
            ((ViewGroup) pages.get(position).getParent()).removeView(pages.get(position));
        }
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting POSITION_NONE for every page makes notifyDataSetChanged drop and re-add all
        // pages, so edits to the list take effect.
        return POSITION_NONE;
    }
}
