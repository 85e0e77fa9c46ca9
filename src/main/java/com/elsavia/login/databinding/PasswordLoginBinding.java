/*
 * Declares the password-login screen's views as public final non-null fields and a protected,
 * bindable PassWordViewModel slot. The constructor only stores each view once. Subclasses look the
 * views up, pass them in and implement setViewModel, the one public entry for changing the model.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.login.viewmodel.PassWordViewModel;

public abstract class PasswordLoginBinding extends ViewDataBinding {
    @NonNull
    public final EditText phoneEditText;
    @NonNull
    public final EditText codeEditText;
    @NonNull
    public final EditText passwordEditText;
    @NonNull
    public final LinearLayout containerThree;
    @NonNull
    public final ImageView eyeIcon;
    @NonNull
    public final View lineView;
    @NonNull
    public final LinearLayout passwordContainer;
    @NonNull
    public final ImageView passwordClearIcon;
    @NonNull
    public final View passwordClearLine;
    @NonNull
    public final ImageView openPasswordIcon;
    @NonNull
    public final View passwordLine;
    @NonNull
    public final LinearLayout containerTwo;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final View dividerView;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final TextView getVerificationTextView;
    @NonNull
    public final LinearLayout containerOne;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView topTextView;
    @Bindable
    protected PassWordViewModel viewModel;

    /**
     * Subclasses pass views in binding-slot order: the three bound EditTexts (password, phone,
     * captcha), then the views of the layout ids from top to bottom. Many parameters share a type,
     * so swapping two compiles cleanly but binds the wrong view.
     */
    protected PasswordLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, EditText phoneEditText, EditText codeEditText, EditText passwordEditText, LinearLayout containerThree, ImageView eyeIcon, View lineView, LinearLayout passwordContainer, ImageView passwordClearIcon, View passwordClearLine, ImageView openPasswordIcon, View passwordLine, LinearLayout containerTwo, ImageView clearIcon, View dividerView, Button loginButton, TextView getVerificationTextView, LinearLayout containerOne, ImageView iconImage, TextView topTextView) {
        // _localFieldCount sizes the base's table of observed fields, and a subclass passes how
        // many observable values it registers.
        super(_bindingComponent, _root, _localFieldCount);
        // Every field is final, so the set of views is fixed for the binding's lifetime.
        this.phoneEditText = phoneEditText;
        this.codeEditText = codeEditText;
        this.passwordEditText = passwordEditText;
        this.containerThree = containerThree;
        this.eyeIcon = eyeIcon;
        this.lineView = lineView;
        this.passwordContainer = passwordContainer;
        this.passwordClearIcon = passwordClearIcon;
        this.passwordClearLine = passwordClearLine;
        this.openPasswordIcon = openPasswordIcon;
        this.passwordLine = passwordLine;
        this.containerTwo = containerTwo;
        this.clearIcon = clearIcon;
        this.dividerView = dividerView;
        this.loginButton = loginButton;
        this.getVerificationTextView = getVerificationTextView;
        this.containerOne = containerOne;
        this.iconImage = iconImage;
        this.topTextView = topTextView;
    }

    /**
     * Abstract here, so the subclass decides how the model is stored and when the views rebind.
     */
    public abstract void setViewModel(@Nullable PassWordViewModel viewModel);
}
