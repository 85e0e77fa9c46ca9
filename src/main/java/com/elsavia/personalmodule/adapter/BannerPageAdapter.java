/*
 * Supplies the pages of an image carousel to a ViewPager, building each page view in code and
 * loading its image with Glide. With more than one URL, getCount reports a practically unbounded
 * page count and instantiateItem wraps each position onto the list with a modulo, so swiping keeps
 * cycling through the same images. On Lollipop and newer, each image sits inside a rounded,
 * elevated CardView; on older versions the bare ImageView is the page. A click on a page reports
 * its raw pager position through the optional listener, which is read at click time and so can be
 * set at any moment.
 */
package com.elsavia.personalmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.elsavia.basemodule.util.SafeClickListener;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.personalmodule.R;

import java.util.List;

public class BannerPageAdapter extends PagerAdapter {
    private List<String> imageUrls; // 图片的url
    private Context mContext; //上下文

    public BannerPageAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // With a single URL the pager holds one page and cannot be swiped round; otherwise
        // Integer.MAX_VALUE pages let the user keep swiping, and instantiateItem maps each
        // position back to a URL with position % size.
        return imageUrls.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is the page view itself, as returned by instantiateItem, so
        // an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // CardView corners and elevation are used only from Lollipop on; older versions fall back
        // to a plain ImageView as the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CardView cardView = new CardView(mContext);
            cardView.setBackgroundColor(Color.TRANSPARENT);
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // CardView takes both of these values in pixels, not dp.
            cardView.setRadius(12);//设置图片圆角的半径大小
            cardView.setCardElevation(8);//设置阴影部分大小
            ImageView view = new ImageView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The holder drawable shows at once and Glide replaces it when the load finishes;
            // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
            view.setImageResource(R.drawable.banner_holder);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Example: with three URLs, pager position 7 maps to index 7 % 3 = 1. When
            // StringUtils2.isEmpty reports that URL empty, the holder drawable itself is loaded
            // instead of a URL.
            if (StringUtils2.isEmpty(imageUrls.get(position % imageUrls.size()))) {
                // Both branches share the same options: the holder drawable as placeholder and
                // error image, ARGB_8888 decoding, disk caching of the final resource, and a
                // zero-length cross-fade so the image appears without animation.
                Glide.with(mContext).load(R.drawable.banner_holder).apply(RequestOptions
                        .placeholderOf(R.drawable.banner_holder)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.banner_holder))
                        .transition(DrawableTransitionOptions.withCrossFade(0))
                        .into(view);
            } else {
                Glide.with(mContext).load(imageUrls.get(position % imageUrls.size())).apply(RequestOptions
                        .placeholderOf(R.drawable.banner_holder)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(R.drawable.banner_holder))
                        .transition(DrawableTransitionOptions.withCrossFade(0))
                        .into(view);
            }

            cardView.addView(view);
            // PagerAdapter expects instantiateItem to attach its page to the container itself
            // before returning it.
            container.addView(cardView);
            // The click handler captures the raw pager position, not the wrapped list index, so
            // the listener can receive values far above the list size; apply % size to get the
            // image index.
            cardView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(position);
                    }
                }
            });
            return cardView;
        } else {
            // On older versions the ImageView is both the attached page and the returned key
            // object.
            ImageView view = new ImageView(mContext);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setImageResource(R.drawable.banner_holder);
            view.setScaleType(ImageView.ScaleType.FIT_XY);

            Glide.with(mContext).load(imageUrls.get(position % imageUrls.size())).apply(RequestOptions
                    .placeholderOf(R.drawable.banner_holder)
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.banner_holder))
                    .transition(DrawableTransitionOptions.withCrossFade(0))
                    .into(view);
            container.addView(view);
            view.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(position);
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, either the CardView or the
        // ImageView, so removing it detaches the whole page.
        container.removeView((View) object);
    }

    /**
     * Null until setPageClickListener is called; clicks are ignored while it is null.
     */
    private OnPageClickListener pageClickListener;

    public void setPageClickListener(OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public interface OnPageClickListener {
        void onPageClick(int item);
    }
}
