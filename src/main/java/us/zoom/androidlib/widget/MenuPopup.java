/*
 * Wraps a menu list in a popup window anchored to a view, passes item taps to a listener and can
 * dim the host activity while the popup is open. Both constructors find a list view with id
 * menuListView in the content and attach the adapter when one is given. Item taps go to
 * onItemSelected, which notifies the listener and then dismisses. The dismiss handler sets the
 * activity window alpha back to 1 and then informs the dismiss listener, so dimming applied by
 * show or showAtLocation is undone however the popup closes.
 */
package us.zoom.androidlib.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.annotation.DrawableRes;

import us.zoom.androidlib.R;

public class MenuPopup {

    public interface MenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * 添加MenuPopup关闭时的回调接口
     *
     */
    public interface DismissListener {
        void onPopupDismiss(MenuPopup popup);
    }


    private Context mContext;

    private Activity mActivity;

    private View mContentView;

    private ZMPopupWindow popupWindow;


    private ZMMenuListView menuListView;

    private View mAnchor;

    private MenuAdapter2<?> menuAdapter;

    protected MenuItemClickListener onMenuItemClickListener;

    private DismissListener onDismissListener;

    /**
     * Window alpha used while showing when dimBackground is on; 1f means fully opaque.
     */
    private float dimAmount = 0.38f;

    /**
     * Off by default, and read at show or showAtLocation, so it must be set before those calls.
     */
    private boolean dimBackground = false;

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    /**
     * Changes the alpha of the whole activity window; a null activity makes this a no-op.
     */
    private void setWindowAlpha(Activity activity, float alpha){
        if(activity == null)
            return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public MenuPopup(final Activity activity, Context context, int layout,
                     MenuAdapter2<?> adapter, View anchor, int w, int h) {
        this.mActivity = activity;
        this.mContext = context;
        this.mAnchor = anchor;
        this.menuAdapter = adapter;
        // Inflated without a parent, so root layout params from the XML are not applied.
        this.mContentView = LayoutInflater.from(mContext).inflate(layout, null);
        this.menuListView = mContentView.findViewById(R.id.menuListView);
        if (this.menuAdapter != null)
            menuListView.setAdapter(menuAdapter);

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = menuAdapter.getItemAt(position);
                // instanceof also rules out null items, so a null entry in the adapter is ignored
                // instead of being passed on.
                if (item instanceof MenuItem) {
                    onItemSelected(item);
                }
            }
        });

        // w and h are passed through unchanged as the popup size.
        this.popupWindow = new ZMPopupWindow(mContentView, w, h, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha is always restored, even if dimming was never applied, before the listener
                // runs.
                setWindowAlpha(mActivity,1f);
                if (onDismissListener != null)
                    onDismissListener.onPopupDismiss(MenuPopup.this);
            }
        });
    }

    /**
     * 构造函数
     *
     * @param autoAddListener 是否自动添加ListView的setOnItemClickListener,
     *                        若为false将由外部设置
     */
    public MenuPopup(final Activity activity, Context context, View contentView,
                     MenuAdapter2<?> adapter, View anchor, int w, int h,
                     boolean autoAddListener) {
        // Same setup as the layout-based constructor, except that the content view comes in
        // already built and item click handling is optional.
        this.mActivity = activity;
        this.mContext = context;
        this.mAnchor = anchor;
        this.menuAdapter = adapter;
        this.mContentView = contentView;
        this.menuListView = this.mContentView.findViewById(R.id.menuListView);
        if (this.menuAdapter != null)
            menuListView.setAdapter(menuAdapter);
        // 自动为ListView添加setOnItemClickListener
        if (autoAddListener) {
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    MenuItem item = menuAdapter.getItemAt(position);
                    if (item instanceof MenuItem) {
                        onItemSelected(item);
                    }
                }
            });
        }

        this.popupWindow = new ZMPopupWindow(this.mContentView, w, h, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(mActivity,1f);
                if (onDismissListener != null)
                    onDismissListener.onPopupDismiss(MenuPopup.this);
            }
        });
    }

    public void show() {
        // The activity window is dimmed only after the popup is shown; the popup has its own
        // window, so it is not faded.
        popupWindow.showAsDropDown(mAnchor);
        if (dimBackground){
            setWindowAlpha(mActivity,dimAmount);
        }
    }

    public void showAtLocation(int gravity, int x, int y){
        popupWindow.showAtLocation(mAnchor, gravity, x, y);
        if (dimBackground){
            setWindowAlpha(mActivity,dimAmount);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 设置ListView的Background
     *
     * @param resid
     */
    public void setListBackgroundResource(@DrawableRes int resid) {
        if (menuListView != null)
            menuListView.setBackgroundResource(resid);
    }

    /**
     * 关闭显示
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnMenuItemClickListener(MenuItemClickListener l) {
        onMenuItemClickListener = l;
    }

    public void setOnDismissListener(DismissListener l) {
        this.onDismissListener = l;
    }

    /**
     * The listener runs before dismiss, so it sees the popup still showing. dismiss then fires the
     * dismiss handler, which restores the alpha.
     */
    protected void onItemSelected(MenuItem menuItem) {
        if (onMenuItemClickListener != null)
            onMenuItemClickListener.onMenuItemClick(menuItem);
        dismiss();
    }

}
