/*
 * Abstract binding for the load-more list footer. It holds the progress bar that the generated
 * subclass finds and casts, and the FootData that the subclass's setFootData stores.
 */
package com.elsavia.basemodule.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.bean.FootData;

/**
 *  列表底部加载数据更多时显示的内容
 */
public abstract class ItemFootMomentLoadmoreBinding extends ViewDataBinding {
    @NonNull

    public final ContentLoadingProgressBar progressBar;
    @Bindable
    protected FootData mFootData;
    protected ItemFootMomentLoadmoreBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount,
                                            ContentLoadingProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
}
