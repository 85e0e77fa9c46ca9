/*
 * Data-binding class for the change-password layout, holding a final reference to each view that
 * has an id the screen uses. The static factories either bind a view tree that is already inflated
 * or inflate the layout. They use the library's default binding component when none is passed and
 * cast the result to this type. The class is abstract, so the factories obtain instances from
 * DataBindingUtil and the binding library, which fill the fields through the long positional
 * constructor.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.view.bar.TitleBar;
import com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText;

public abstract class UnifiedActivityChangePasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView verifyCodeClear;
    @NonNull
    public final ImageView newPasswordEye;
    @NonNull
    public final ImageView phoneEye;
    @NonNull
    public final ImageView passwordClear;
    @NonNull
    public final ImageView rePasswordClear;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView changePwdBtn;
    @NonNull
    public final TextView errorTip;
    @NonNull
    public final TextView changePwdGetCode;
    /**
     * The four text inputs are ResetPwCustomEditText, so screen code can apply that class's filter
     * presets directly through these fields.
     */
    @NonNull
    public final ResetPwCustomEditText passwordEdit;
    @NonNull
    public final ResetPwCustomEditText rePasswordEdit;
    @NonNull
    public final LinearLayout rePasswordLayout;
    @NonNull
    public final ResetPwCustomEditText phoneEdit;
    @NonNull
    public final TextView countdownText;
    @NonNull
    public final ResetPwCustomEditText verifyCodeEdit;
    @NonNull
    public final LinearLayout verifyCodeLine;
    @NonNull
    public final LinearLayout passwordLine;
    @NonNull
    public final RelativeLayout phoneTipLayout;
    @NonNull
    public final LinearLayout regionLayout;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final LinearLayout inputSection;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout formLayout;
    @NonNull
    public final LinearLayout loginSection;
    /**
     * Typed as the custom TitleBar, which gives callers its title and click-listener setters
     * without a cast.
     */
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView regionCodeText;

    /**
     * Parameters follow a different order from the field declarations: bottomLayout comes after
     * titleBar, just before regionCodeText. Callers must pass them positionally in this order.
     */
    public UnifiedActivityChangePasswordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView verifyCodeClear, ImageView newPasswordEye, ImageView phoneEye, ImageView passwordClear, ImageView rePasswordClear, TextView changePwdBtn, TextView errorTip, TextView changePwdGetCode, ResetPwCustomEditText passwordEdit, ResetPwCustomEditText rePasswordEdit, LinearLayout rePasswordLayout, ResetPwCustomEditText phoneEdit, TextView countdownText, ResetPwCustomEditText verifyCodeEdit, LinearLayout verifyCodeLine, LinearLayout passwordLine, RelativeLayout phoneTipLayout, LinearLayout regionLayout, LinearLayout buttonLayout, LinearLayout inputSection, RelativeLayout rootLayout, LinearLayout formLayout, LinearLayout loginSection, TitleBar titleBar, LinearLayout bottomLayout, TextView regionCodeText) {
        // Passes the binding component, the root view and the count of observed local fields to
        // ViewDataBinding before the view fields are stored.
        super(bindingComponent, root, localFieldCount);
        // Every field is final and assigned exactly once here, so the references stay fixed for
        // the whole life of the binding.
        this.verifyCodeClear = verifyCodeClear;
        this.newPasswordEye = newPasswordEye;
        this.phoneEye = phoneEye;
        this.passwordClear = passwordClear;
        this.rePasswordClear = rePasswordClear;
        this.changePwdBtn = changePwdBtn;
        this.errorTip = errorTip;
        this.changePwdGetCode = changePwdGetCode;
        this.passwordEdit = passwordEdit;
        this.rePasswordEdit = rePasswordEdit;
        this.rePasswordLayout = rePasswordLayout;
        this.phoneEdit = phoneEdit;
        this.countdownText = countdownText;
        this.verifyCodeEdit = verifyCodeEdit;
        this.verifyCodeLine = verifyCodeLine;
        this.passwordLine = passwordLine;
        this.phoneTipLayout = phoneTipLayout;
        this.regionLayout = regionLayout;
        this.buttonLayout = buttonLayout;
        this.inputSection = inputSection;
        this.rootLayout = rootLayout;
        this.formLayout = formLayout;
        this.loginSection = loginSection;
        this.titleBar = titleBar;
        this.bottomLayout = bottomLayout;
        this.regionCodeText = regionCodeText;
    }

    /**
     * Binds a view tree inflated from the change-password layout using the default component,
     * which is null unless the app has set one.
     */
    public static UnifiedActivityChangePasswordBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static UnifiedActivityChangePasswordBinding bindViewWithComponent(@NonNull View view, @Nullable DataBindingComponent component) {
        // Looks up the binding for this layout id through the library's mapper; the cast relies on
        // that mapping producing this type.
        return (UnifiedActivityChangePasswordBinding) bind(component, view, R.layout.unified_activity_change_password);
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateViewWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateViewWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        // Every inflate factory ends here or in inflateViewWithComponent; both inflate the same
        // layout id and cast to this type.
        return (UnifiedActivityChangePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.unified_activity_change_password, parent, attachToParent, component);
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateViewWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Same as calling the method above with a null parent and attachToParent false.
        return (UnifiedActivityChangePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.unified_activity_change_password, null, false, component);
    }
}
