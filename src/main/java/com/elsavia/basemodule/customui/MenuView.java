/*
 * Shows a vertical list of four menu rows from a layout resource and passes taps to a single
 * outside listener. The adapter reports the tapped row position. That position is looked up in the
 * same list the adapter was given, so the listener receives the list value.
 */
package com.elsavia.basemodule.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuView extends LinearLayout implements MenuAdapter.OnItemClickListener {

  /**
   * Row values given to the adapter; onItemClick reads this same list, so with 0 to 3 a tap on row
   * 2 reports 2.
   */
  private List<Integer> mList = new ArrayList<>(Arrays.asList(0, 1, 2, 3));

  private RecyclerView recyclerView;

  private MenuItemClickListener itemClickListener;

  public MenuView(Context context) {
    this(context, null);
  }

  public MenuView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation must happen first, because initRecyclerView finds the list widget among the
    // inflated children.
    inflate(context, R.layout.layout_menu, this);
    initRecyclerView(MenuView.this, context);
  }

  private void initRecyclerView(MenuView MenuView, Context context) {
    recyclerView = MenuView.findViewById(R.id.ry_menu);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    MenuAdapter menuAdapter = new MenuAdapter(context, mList);
    recyclerView.setAdapter(menuAdapter);
    menuAdapter.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(int pos) {
    // A listener is optional; taps made before setItemOnClicker is called are dropped.
    if (itemClickListener != null) {
      itemClickListener.onItemClick(mList.get(pos));
    }
  }

  public interface MenuItemClickListener{
    void onItemClick(int pos);
  }

  public void setItemOnClicker(MenuItemClickListener itemClicker) {
    this.itemClickListener = itemClicker;
  }
}
