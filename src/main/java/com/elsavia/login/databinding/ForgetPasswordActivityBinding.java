/*
 * Declares the forgot-password screen's views as final non-null fields plus a bindable
 * ForgetPasswordViewModel slot. The constructor assigns each view once from what
 * ForgetPasswordActivityBindingImpl looks up. The subclass then keeps mViewmodel current through
 * setViewModel. Its text listeners and executeBindings read the model from this field at the
 * moment they run, so the field decides which model receives typed text.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.login.viewmodel.ForgetPasswordViewModel;

public abstract class ForgetPasswordActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final View codeLine;
    @NonNull
    public final TextView codeTimeTextView;
    @NonNull
    public final EditText phoneEditText;
    @NonNull
    public final EditText codeEditText;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final TextView getVerificationTextView;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final ImageView openPasswordIcon;
    @NonNull
    public final ImageView passwordClearIcon;
    @NonNull
    public final View passwordClearLine;
    @NonNull
    public final View passwordLine;
    @NonNull
    public final ImageView phoneClearIcon;
    @NonNull
    public final ImageView phoneCodeClearIcon;
    @NonNull
    public final View phoneLine;
    @NonNull
    public final TextView titleTextView;
    /**
     * Null until setViewModel runs. While it is null, typed text is dropped and a rebind sets the
     * bound EditTexts to null text.
     */
    @Bindable
    protected ForgetPasswordViewModel mViewmodel;

    /**
     * Seventeen views, five of them ImageViews and four plain Views, so arguments of one type can
     * be swapped without a compile error; the impl's casts must follow this exact order.
     */
    protected ForgetPasswordActivityBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView back, Button loginButton, View codeLine, TextView codeTimeTextView, EditText phoneEditText, EditText codeEditText, EditText passwordEditText, TextView getVerificationTextView, RelativeLayout headerLayout, ImageView openPasswordIcon, ImageView passwordClearIcon, View passwordClearLine, View passwordLine, ImageView phoneClearIcon, ImageView phoneCodeClearIcon, View phoneLine, TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.loginButton = loginButton;
        this.codeLine = codeLine;
        this.codeTimeTextView = codeTimeTextView;
        this.phoneEditText = phoneEditText;
        this.codeEditText = codeEditText;
        this.passwordEditText = passwordEditText;
        this.getVerificationTextView = getVerificationTextView;
        this.headerLayout = headerLayout;
        this.openPasswordIcon = openPasswordIcon;
        this.passwordClearIcon = passwordClearIcon;
        this.passwordClearLine = passwordClearLine;
        this.passwordLine = passwordLine;
        this.phoneClearIcon = phoneClearIcon;
        this.phoneCodeClearIcon = phoneCodeClearIcon;
        this.phoneLine = phoneLine;
        this.titleTextView = titleTextView;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind so the EditTexts re-read
     * its values.
     */
    public abstract void setViewModel(@Nullable ForgetPasswordViewModel viewModel);
}
