/*
 * Gives every RecyclerView item the same pixel spacing on all four sides. Two adjacent items are
 * therefore separated by twice the spacing, while the outer edges get the spacing once.
 */
package com.elsavia.personalmodule.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing; // 间隔

	public SpaceItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.top = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
		outRect.bottom = spacing;
	}
}
