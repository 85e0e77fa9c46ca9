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

/**
 * Views of the password login layout plus the bindable view model; every view field is final and
 * non-null once the subclass constructs it.
 */
public abstract class PasswordLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView verifyTypeTv;
    @NonNull
    public final ImageView eyeIcon;
    @NonNull
    public final Button loginBtn;
    @NonNull
    public final View topDivider;
    @NonNull
    public final EditText phoneEdit;
    @NonNull
    public final EditText passwordEdit;
    @NonNull
    public final EditText codeEdit;
    @NonNull
    public final TextView getCodeTv;
    @NonNull
    public final ImageView phoneClearIcon;
    @NonNull
    public final LinearLayout phoneLayout;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final LinearLayout agreementLayout;
    @NonNull
    public final ImageView openPasswordIcon;
    @NonNull
    public final ImageView passwordClearIcon;
    @NonNull
    public final View passwordClearLine;
    @NonNull
    public final View passwordLine;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final View bottomDivider;
    /**
     * Null until setViewModel runs; marked bindable so a change to it can be announced to
     * observers by its binding id.
     */
    @Bindable
    protected PassWordViewModel mViewmodel;

    /**
     * Subclasses pass views in this order. Many parameters share a type, such as four
     * LinearLayouts, five ImageViews and four plain Views, so swapping two compiles cleanly but
     * binds the wrong view.
     */
    protected PasswordLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView verifyTypeTv, ImageView eyeIcon, Button loginBtn, View topDivider, EditText phoneEdit, EditText passwordEdit, EditText codeEdit, TextView getCodeTv, ImageView phoneClearIcon, LinearLayout phoneLayout, LinearLayout codeLayout, LinearLayout passwordLayout, LinearLayout agreementLayout, ImageView openPasswordIcon, ImageView passwordClearIcon, View passwordClearLine, View passwordLine, ImageView checkIcon, View bottomDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.verifyTypeTv = verifyTypeTv;
        this.eyeIcon = eyeIcon;
        this.loginBtn = loginBtn;
        this.topDivider = topDivider;
        this.phoneEdit = phoneEdit;
        this.passwordEdit = passwordEdit;
        this.codeEdit = codeEdit;
        this.getCodeTv = getCodeTv;
        this.phoneClearIcon = phoneClearIcon;
        this.phoneLayout = phoneLayout;
        this.codeLayout = codeLayout;
        this.passwordLayout = passwordLayout;
        this.agreementLayout = agreementLayout;
        this.openPasswordIcon = openPasswordIcon;
        this.passwordClearIcon = passwordClearIcon;
        this.passwordClearLine = passwordClearLine;
        this.passwordLine = passwordLine;
        this.checkIcon = checkIcon;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Accepts null, which leaves the layout without a model.
     */
    public abstract void setViewModel(@Nullable PassWordViewModel viewModel);
}
