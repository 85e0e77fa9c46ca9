package us.zoom.androidlib.material;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet whose content pages through a pager: it opens at the peek height and expands up
 * to the max height.
 */
public class ZMViewPagerBottomSheetDialog extends BottomSheetDialog {

    private int maxHeight;

    public ZMViewPagerBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setPeekHeight(int peekHeight) {
        getBehavior().setPeekHeight(peekHeight);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onStart() {
        super.onStart();
        View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null && maxHeight > 0) {
            sheet.getLayoutParams().height = maxHeight;
            sheet.requestLayout();
        }
    }
}
