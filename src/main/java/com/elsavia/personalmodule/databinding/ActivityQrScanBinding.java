/*
 * Abstract binding for the QR scan layout, holding its scan container and scan frame views; a
 * subclass supplies both views and the local field count, which is forwarded to ViewDataBinding.
 */
package com.elsavia.personalmodule.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityQrScanBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout scanContainer;
    @NonNull
    public final android.view.View scanFrame;

    protected ActivityQrScanBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.LinearLayout scanContainer
        , android.view.View scanFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.scanContainer = scanContainer;
        this.scanFrame = scanFrame;
    }

}
