/*
 * Draws a horizontally scrolling breadcrumb trail that mirrors a FragmentManager back stack, with
 * one inflated crumb per entry in stack order. setActivity must be called first, because it stores
 * the manager that refreshCrumbs reads, registers a back-stack listener and runs the first
 * refresh. Each refresh keeps the crumbs whose tag still matches the entry at the same index and
 * rebuilds from the first mismatch. It then trims extra crumbs, restyles them so the last one
 * looks different from the rest, and scrolls to the end. Tapping a crumb pops the stack back to
 * its entry, which fires the listener and refreshes again.
 */
package com.elsavia.meetingrecordmodule.customui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elsavia.meetingrecordmodule.R;

public class CrumbView extends HorizontalScrollView {

    /**
     * The only child of the scroll view; child i is the crumb for back-stack entry i and carries
     * that entry as its tag.
     */
    private LinearLayout mContainer;

    private FragmentManager mFragmentManager;

    private Resources resources;

    /**
     * Applied to the last crumb only; the value comes from the XML attribute, or the color
     * resource when the attribute is absent.
     */
    private int lightColor;

    /**
     * Applied to every crumb except the last one.
     */
    private int darkColor;

    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();

        // The attributes are read without a theme or default style, and the TypedArray is recycled
        // in finally so it is released even if a lookup throws.
        TypedArray typedArray = resources.obtainAttributes(attrs, R.styleable.CrumbViewAttrs);
        try {
            lightColor = typedArray.getColor(R.styleable.CrumbViewAttrs_light_color, resources.getColor(R.color.color_262626));
            darkColor = typedArray.getColor(R.styleable.CrumbViewAttrs_dark_color, resources.getColor(R.color.color_4285F6));
        } finally {
            typedArray.recycle();
        }

        initContainer(context);

    }

    private void initContainer(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.crumb_view_padding), 0, resources.getDimensionPixelOffset(R.dimen.crumb_view_padding), 0);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        // A HorizontalScrollView accepts a single direct child, so every crumb is added to
        // mContainer instead of to this view.
        this.addView(mContainer);
    }


    /**
     * Until this runs mFragmentManager is null, and any call to refreshCrumbs would throw.
     */
    public void setActivity(FragmentActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                refreshCrumbs();
            }
        });
        refreshCrumbs();
    }

    /**
     * Entries are matched by identity. Example: crumbs [A,B,C] with stack [A,B,D] keep A and B,
     * remove C when i is 2, then inflate D. With stack [A] the loop keeps A, and the trim below
     * removes C and then B.
     */
    private void refreshCrumbs() {
        final int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
        int viewCount = mContainer.getChildCount();


        for (int i = 0; i < backStackEntryCount; i++) {
            FragmentManager.BackStackEntry vo = mFragmentManager.getBackStackEntryAt(i);
            if (i < viewCount) {
                if (mContainer.getChildAt(i).getTag() != vo) {
                    // Each pass removes at index i because later children shift left after every
                    // removal; the loop runs viewCount - i times.
                    for (int j = i; j < viewCount; j++) {
                        mContainer.removeViewAt(i);
                    }
                    // Lowering viewCount sends this index and every later one into the inflate
                    // branch.
                    viewCount = i;
                }
            }
            if (i >= viewCount) {
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.crumb_item_layout, null);
                TextView name = view.findViewById(R.id.crumb_name);
                name.setText(vo.getBreadCrumbTitle());
                view.setTag(vo);
                view.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        if (view.getTag() instanceof FragmentManager.BackStackEntry) {
                            FragmentManager.BackStackEntry backStackEntry = (FragmentManager.BackStackEntry) view.getTag();
                            // With flags 0 the pop keeps the chosen entry and removes only the
                            // entries above it, so the tapped crumb becomes the top of the stack.
                            mFragmentManager.popBackStack(backStackEntry.getId(), 0);
                        } else {
                            // Fallback when the tag is not an entry: pops back to the bottom
                            // entry, and does nothing on an empty stack.
                            int count = mFragmentManager.getBackStackEntryCount();
                            if (count > 0) {
                                FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(0);
                                mFragmentManager.popBackStack(backStackEntry.getId(), 0);
                            }
                        }

                    }
                });

                mContainer.addView(view);
            }
        }

        viewCount = mContainer.getChildCount();
        // Removes from the end. For example, 4 crumbs over 2 entries removes index 3 and then
        // index 2.
        for (int i = viewCount; i > backStackEntryCount; i--) {
            mContainer.removeViewAt(i - 1);
        }

        viewCount = mContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            // Only the final index gets true, so the newest crumb alone takes the other style.
            updateCrumbStyle(mContainer.getChildAt(i), (i >= viewCount - 1));
        }

        // Posted so the scroll runs after the pending layout pass has measured the newly added
        // crumbs.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * When isHeader is true the text uses lightColor and the icon is hidden; otherwise the text
     * uses darkColor and the icon is shown.
     */
    public void updateCrumbStyle(View rootView, boolean isHeader) {
        TextView textView = rootView.findViewById(R.id.crumb_name);
        ImageView imageView = rootView.findViewById(R.id.crumb_icon);

        if (isHeader) {
            textView.setTextColor(lightColor);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setTextColor(darkColor);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
