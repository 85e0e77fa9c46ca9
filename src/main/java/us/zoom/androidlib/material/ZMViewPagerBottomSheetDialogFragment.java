package us.zoom.androidlib.material;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet fragment over a pager: when the page changes the sheet lays out again, so it drags
 * and scrolls with the list of the page shown. The sheet takes the first list below it that nests
 * its scrolling, so a page's list nests it only while the page is shown.
 */
public class ZMViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    protected void bindViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View sheet = getDialog() == null ? null
                        : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (sheet != null) {
                    sheet.requestLayout();
                }
            }
        });
    }
}
