/*
 * Adapts a growing list of menu items to a list widget, inflating one row layout per item and
 * filling it with a label, an optional icon and an optional check mark. Items are appended through
 * add, addItems or addAll, and are removed only all at once through clear. None of these methods
 * calls notifyDataSetChanged. Subclasses can change the row layout by overriding getLayoutId and
 * the row filling by overriding bindItemView.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.R;

public class MenuAdapter2<MenuItemType extends MenuItem> extends BaseAdapter {

    private Context mContext;

    private List<MenuItemType> mList = new ArrayList<MenuItemType>();

    private boolean mShowIcon = false;

    private boolean showCheck = false;

    private boolean multiLine = false;

    // 单位(sp)
    private float textSize = 0;

    public MenuAdapter2(Context context, boolean showIcon) {
        this.mContext = context;
        this.mShowIcon = showIcon;
    }

    /**
     * This constructor always turns icons off; only multiLine and textSize differ from the
     * defaults.
     */
    public MenuAdapter2(Context context, boolean multiLine, float textSize) {
        this(context, false);
        this.multiLine = multiLine;
        this.textSize = textSize;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public boolean isShowIcon() {
        return mShowIcon;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getCount() minus 1.
     */
    public MenuItemType getItemAt(int position) {
        return mList.get(position);
    }

    public void addItems(MenuItemType... items) {
        for (MenuItemType menuItem : items)
            add(menuItem);
    }

    public void addAll(List<MenuItemType> listItems) {
        for (MenuItemType menuItem : listItems)
            add(menuItem);
    }

    public void add(MenuItemType item) {
        mList.add(item);
    }

    public void clear() {
        mList.clear();
    }

    @Nullable
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row passed in by the list is reused; only a null view leads to inflation.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = inflateItemView(layoutInflater, viewGroup);
        }
        MenuItemType menuItem = mList.get(i);
        if (menuItem == null) {
            return null;
        }
        bindItemView(view, menuItem);
        return view;
    }

    private View inflateItemView(@NonNull LayoutInflater layoutInflater, ViewGroup root) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // parent without being added to it.
        return layoutInflater.inflate(getLayoutId(), root, false);
    }

    protected int getLayoutId() {
        return R.layout.zm_menu_item;
    }

    /**
     * The row layout must contain the ids check, imgIcon and txtLabel. An override of getLayoutId
     * must keep these ids or also override this method.
     */
    protected void bindItemView(@NonNull View view, @NonNull MenuItemType menuItem) {
        ZMCheckedTextView check = view.findViewById(R.id.check);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        TextView txtLabel = view.findViewById(R.id.txtLabel);
        // 除非允许多行，否则设置成单行
        txtLabel.setSingleLine(!multiLine);

        // A textSize of 0 leaves the layout's own text size untouched.
        if (textSize != 0)
            txtLabel.setTextSize(textSize);
        // 根据是否disable去设置不同的文字颜色
        txtLabel.setEnabled(!menuItem.isDisable());
        txtLabel.setText(menuItem.getLabel());
        // Visibility is set on every bind, so a recycled row never keeps the icon or check state
        // of the item it showed before.
        if (isShowIcon()) {
            imgIcon.setVisibility(View.VISIBLE);
            imgIcon.setImageDrawable(menuItem.getIcon());
        } else {
            imgIcon.setVisibility(View.GONE);
        }

        // 设置是否显示选中标记
        if (isShowCheck()) {
            check.setVisibility(View.VISIBLE);
            check.setChecked(menuItem.isSelected());
        } else {
            check.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across clear and re-adding.
        return i;
    }
}
