/*
 * Abstract RecyclerView adapter type, with data and binding type parameters, using BaseDbRvHolder.
 */
package com.elsavia.basemodule.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDbRvAdapter<Data, DB extends ViewDataBinding> extends RecyclerView.Adapter<BaseDbRvHolder>
{}
