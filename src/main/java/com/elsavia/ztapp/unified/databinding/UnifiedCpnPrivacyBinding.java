/*
 * Abstract binding base that exposes a checkbox and a text view of the layout as final fields,
 * each assigned once from the views the concrete subclass maps by id.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The agreement row: the consent checkbox and the agreement links.
 */
public abstract class UnifiedCpnPrivacyBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox agreeCheckbox;

    @NonNull
    public final TextView linkPrivacyAgreement;

    /**
     * The arguments come from slot 1 (the checkbox) and slot 2 (the text view) of the subclass's
     * mapped views.
     */
    protected UnifiedCpnPrivacyBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CheckBox agreeCheckbox, TextView linkPrivacyAgreement) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeCheckbox = agreeCheckbox;
        this.linkPrivacyAgreement = linkPrivacyAgreement;
    }
}
