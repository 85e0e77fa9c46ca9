/*
 * RecyclerView view holder that passes its item view to the superclass.
 */
package com.elsavia.basemodule.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseDbRvHolder extends RecyclerView.ViewHolder
{

	protected BaseDbRvHolder(View itemView)
	{
		super(itemView);
	}
}
