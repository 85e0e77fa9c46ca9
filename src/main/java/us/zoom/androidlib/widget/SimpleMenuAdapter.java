/*
 * Adapts a list of menu items to single-choice rows that show a label and, for selected items, one
 * shared icon given at construction. Items are appended with add or addAll and removed all at once
 * with clear. getView reuses recycled rows and sets text size, icon and icon visibility again on
 * each bind.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.R;

public class SimpleMenuAdapter<MenuItemType extends MenuItem> extends BaseAdapter {

    private int iconResId;
    private String iconDescription;

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    private Context mContext;

    private List<MenuItemType> mList = new ArrayList<MenuItemType>();

    // 单位(sp)
    private float textSize = 0;


    /**
     * Chains to the three-argument constructor; only the text size differs.
     */
    public SimpleMenuAdapter(Context context, int iconResId, String iconDescription, float textSize) {
        this(context, iconResId, iconDescription);
        this.textSize = textSize;
    }

    public SimpleMenuAdapter(Context context, int iconResId, String iconDescription) {
        this.mContext = context;
        this.iconResId = iconResId;
        this.iconDescription = iconDescription;
    }

    @Override
    public int getCount() {
        return mList.size();

    }

    public void addAll(List<MenuItemType> itemList) {
        for (MenuItemType menuItem : itemList)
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with no parent, so this call does not apply the root layout params from the
            // XML.
            view = inflater.inflate(R.layout.zm_item_with_choice, null);
        }

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        // A textSize of 0 keeps the layout's own size; any other value is applied in sp.
        if (textSize != 0)
            txtTitle.setTextSize(textSize);
        ImageView choiceIcon = view.findViewById(R.id.imgIcon);
        //设置选择的图片
        choiceIcon.setImageResource(iconResId);
        //设置选择的图片的资源描述，给TalkBack使用的
        choiceIcon.setContentDescription(iconDescription);
        MenuItem menuItem = mList.get(position);
        if (menuItem == null) {
            return null;
        }
        // The label is set before icon visibility. GONE removes the icon's space in rows that are
        // not selected.
        txtTitle.setText(menuItem.getLabel());

        //设置是否选中
        choiceIcon.setVisibility(menuItem.isSelected() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are cleared and added again.
        return position;
    }

}
