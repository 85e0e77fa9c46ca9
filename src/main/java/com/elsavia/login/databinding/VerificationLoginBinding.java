/*
 * Declares the views of a verification-code login layout and a bindable VerificationViewModel,
 * leaving setViewModel to the subclass. The constructor stores the views that the subclass has
 * already located. The local field count it receives is passed on to ViewDataBinding, which uses
 * it for observed LiveData slots.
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

import com.elsavia.login.viewmodel.VerificationViewModel;

public abstract class VerificationLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView agreementButton;
    @NonNull
    public final ImageView agreementCheckImage;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final View codeLine;
    @NonNull
    public final TextView codeTime;
    @NonNull
    public final EditText phone;
    @NonNull
    public final EditText code;
    @NonNull
    public final TextView getVerification;
    @NonNull
    public final LinearLayout llAgreementCheck;
    @NonNull
    public final LinearLayout llVerificationCode;
    @NonNull
    public final LinearLayout llVerificationPhone;
    @NonNull
    public final ImageView phoneClear;
    @NonNull
    public final ImageView phoneCodeClear;
    @NonNull
    public final View phoneLine;
    @Bindable
    protected VerificationViewModel viewModel;

    /**
     * Each parameter is stored exactly as given; which located view fills each one is decided by
     * the subclass's casts.
     */
    protected VerificationLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView agreementButton
            , ImageView agreementCheckImage
            , Button btnLogin
            , View codeLine
            , TextView codeTime
            , EditText phone
            , EditText code
            , TextView getVerification
            , LinearLayout llAgreementCheck
            , LinearLayout llVerificationCode
            , LinearLayout llVerificationPhone
            , ImageView phoneClear
            , ImageView phoneCodeClear
            , View phoneLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreementButton = agreementButton;
        this.agreementCheckImage = agreementCheckImage;
        this.btnLogin = btnLogin;
        this.codeLine = codeLine;
        this.codeTime = codeTime;
        this.phone = phone;
        this.code = code;
        this.getVerification = getVerification;
        this.llAgreementCheck = llAgreementCheck;
        this.llVerificationCode = llVerificationCode;
        this.llVerificationPhone = llVerificationPhone;
        this.phoneClear = phoneClear;
        this.phoneCodeClear = phoneCodeClear;
        this.phoneLine = phoneLine;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable VerificationViewModel viewModel);

}
