/*
 * Keeps the phone and code EditTexts in two-way sync with the phoneInput and smsCodeInput LiveData
 * of a VerificationViewModel. Setting the model, or a change to either LiveData, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits, moves the
 * observers onto the current LiveData and pushes the values into the fields. The two
 * InverseBindingListener fields send typed text back the other way. They are installed on the
 * first pass, which the constructor's invalidateAll schedules.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.elsavia.login.R;
import com.elsavia.login.DataBindingIds;

public class VerificationLoginBindingImpl extends VerificationLoginBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 3 to 14; slots 0 to 2 hold the root, phone and code, which are
        // found by layout tag, for 15 slots in total.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_verification_phone, 3);
        sViewsWithIds.put(R.id.phone_clear, 4);
        sViewsWithIds.put(R.id.phone_line, 5);
        sViewsWithIds.put(R.id.ll_verification_code, 6);
        sViewsWithIds.put(R.id.phone_code_clear, 7);
        sViewsWithIds.put(R.id.get_verification, 8);
        sViewsWithIds.put(R.id.code_time, 9);
        sViewsWithIds.put(R.id.code_line, 10);
        sViewsWithIds.put(R.id.btn_login, 11);
        sViewsWithIds.put(R.id.ll_agreement_check, 12);
        sViewsWithIds.put(R.id.agreement_check_image, 13);
        sViewsWithIds.put(R.id.agreement_button, 14);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Runs after the user edits phone and stores its text in viewModel.phoneInput. If viewModel or
     * phoneInput is null, the edit is not stored.
     */
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String oldValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phone);
            com.elsavia.login.viewmodel.VerificationViewModel vm = viewModel;
            boolean loadKeep0_all0 = (vm != null);
            if (loadKeep0_all0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep2_phoneInput = vm.phoneInput;
                boolean loadKeep4_null = (loadKeep2_phoneInput != null);
                if (loadKeep4_null) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep6_phoneInput = loadKeep2_phoneInput;
                    loadKeep6_phoneInput.setValue(oldValue);
                }

            }

        }
    };
    /**
     * Same pattern, copying code's text into viewModel.smsCodeInput.
     */
    private InverseBindingListener codeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String oldValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(code);
            com.elsavia.login.viewmodel.VerificationViewModel vm = viewModel;
            boolean loadKeep0_all0 = (vm != null);
            if (loadKeep0_all0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep2_smsCodeInput = vm.smsCodeInput;
                boolean loadKeep4_null = (loadKeep2_smsCodeInput != null);
                if (loadKeep4_null) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep6_smsCodeInput = loadKeep2_smsCodeInput;
                    loadKeep6_smsCodeInput.setValue(oldValue);
                }

            }

        }
    };
    /**
     * Bits: 0x1 is phoneInput (local field 0), 0x2 is smsCodeInput (field 1), 0x4 is the view
     * model and 0x8 is a full rebind. The constructor's invalidateAll narrows the starting value
     * of -1 to 0x8.
     */
    private long mDirtyFlags = -1L;

    public VerificationLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private VerificationLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 reserves the observer slots for the two LiveData fields.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[14]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.Button) bindings[11]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[7]
                , (android.view.View) bindings[5]
        );
        // These tags were only needed for mapBindings to locate the views, so they are cleared.
        this.phone.setTag(null);
        this.code.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 makes the next pass re-read both values and reinstall the watchers,
            // because every mask below includes 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // This layout's variable id is DataBindingIds.viewmodel. Any other id returns false.
        if (DataBindingIds.viewmodel == variableId) {
            setViewModel((com.elsavia.login.viewmodel.VerificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elsavia.login.viewmodel.VerificationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Setting 0x4 makes the next pass re-read both LiveData fields from the new model, or
            // empty both fields if it is null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(DataBindingIds.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is phoneInput and id 1 is smsCodeInput, matching the slots used with
        // updateLiveDataRegistration.
        switch (localFieldId) {
            case 0:
                return onPhoneChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onCodeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onPhoneChanged(androidx.lifecycle.MutableLiveData<java.lang.String> phone, int fieldId) {
        // Only _all notifications mark 0x1 and return true; other field ids request no rebind.
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCodeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> code, int fieldId) {
        // Same rule for local field 1, marking 0x2.
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change arriving mid-pass sets its
        // bit again for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elsavia.login.viewmodel.VerificationViewModel viewModel = this.viewModel;
        java.lang.String phoneViewModelPhoneInputGetValue = null;
        java.lang.String codeViewModelSmsCodeInputGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8, 0x4 and 0x1. For example, after a phoneInput change the flags are 0x1:
            // 0x1 & 0xd is nonzero but 0x1 & 0xe is 0, so only phone is refreshed and the code
            // field is left untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.phoneInput
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhoneInput = null;
                if (viewModel != null) {
                    viewModelPhoneInput = viewModel.phoneInput;
                }
                // Moves the local field 0 observer onto the current phoneInput, or drops it when
                // that is null.
                updateLiveDataRegistration(0, viewModelPhoneInput);


                if (viewModelPhoneInput != null) {
                    phoneViewModelPhoneInputGetValue = viewModelPhoneInput.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                // read viewModel.smsCodeInput
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSmsCodeInput = null;
                if (viewModel != null) {
                    viewModelSmsCodeInput = viewModel.smsCodeInput;
                }
                updateLiveDataRegistration(1, viewModelSmsCodeInput);


                // A null LiveData or an unset value leaves the string null, which setText shows as
                // an empty field.
                if (viewModelSmsCodeInput != null) {
                    codeViewModelSmsCodeInputGetValue = viewModelSmsCodeInput.getValue();
                }
            }
        }
        // setText skips the update when the text already matches, so a value echoed back from
        // phoneWatcher does not reset the field.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phone, phoneViewModelPhoneInputGetValue);
        }
        // Watchers are installed only on a full invalidation. They read viewModel at edit time, so
        // a later setViewModel needs no reinstall.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, phoneWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.code, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, codeWatcher);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, codeViewModelSmsCodeInputGetValue);
        }
    }
}
