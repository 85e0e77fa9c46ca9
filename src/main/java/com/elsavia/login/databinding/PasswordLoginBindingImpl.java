/*
 * Keeps three EditText fields of a password login screen in two-way sync with String LiveData
 * fields of a PassWordViewModel. Setting the view model, or a change in one of its LiveData
 * values, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits, moves the LiveData observers onto the current objects and pushes their values into
 * the fields. In the other direction, the three InverseBindingListener fields copy each field's
 * text back into its LiveData. Text watchers are installed only on a full invalidation, and the
 * constructor's invalidateAll triggers the first one, so edits reach the view model only after
 * that first pass has run.
 */
package com.elsavia.login.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.elsavia.login.R;
import com.elsavia.login.DataBindingIds;

public class PasswordLoginBindingImpl extends PasswordLoginBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the array built by mapBindings; slots 1 to 19 fill the
     * 20-slot array together with the root at slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 0 to 3 are absent because the root and the three EditTexts are found through their
        // layout tags rather than by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_psssword_phone, 4);
        sViewsWithIds.put(R.id.password_phone_clear, 5);
        sViewsWithIds.put(R.id.password_phone_line, 6);
        sViewsWithIds.put(R.id.ll_psssword, 7);
        sViewsWithIds.put(R.id.password_clear, 8);
        sViewsWithIds.put(R.id.password_clear_line, 9);
        sViewsWithIds.put(R.id.open_password, 10);
        sViewsWithIds.put(R.id.password_line, 11);
        sViewsWithIds.put(R.id.ll_image_captcha, 12);
        sViewsWithIds.put(R.id.iv_captcha, 13);
        sViewsWithIds.put(R.id.captcha_line, 14);
        sViewsWithIds.put(R.id.btn_password_login, 15);
        sViewsWithIds.put(R.id.forget_password, 16);
        sViewsWithIds.put(R.id.ll_agreement_check, 17);
        sViewsWithIds.put(R.id.agreement_check_image, 18);
        sViewsWithIds.put(R.id.agreement_button, 19);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Runs after the user edits phoneEditText and stores its text in viewModel.password. If
     * viewModel or that LiveData is null, the edit is not stored anywhere. setValue is allowed
     * only on the main thread, which is where text watcher callbacks arrive.
     */
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String oldValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEditText);
            com.elsavia.login.viewmodel.PassWordViewModel vm = viewModel;
            boolean loadKeep0_all0 = (vm != null);
            if (loadKeep0_all0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep2_password = vm.password;
                boolean loadKeep4_null = (loadKeep2_password != null);
                if (loadKeep4_null) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep6_password = loadKeep2_password;
                    loadKeep6_password.setValue(oldValue);
                }

            }

        }
    };
    /**
     * Same pattern, copying codeEditText's text into viewModel.account.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String oldValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(codeEditText);
            com.elsavia.login.viewmodel.PassWordViewModel vm = viewModel;
            boolean loadKeep0_all0 = (vm != null);
            if (loadKeep0_all0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep2_account = vm.account;
                boolean loadKeep4_null = (loadKeep2_account != null);
                if (loadKeep4_null) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep6_account = loadKeep2_account;
                    loadKeep6_account.setValue(oldValue);
                }

            }

        }
    };
    /**
     * Same pattern, copying passwordEditText's text into viewModel.captchaCode.
     */
    private InverseBindingListener captchaWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String oldValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordEditText);
            com.elsavia.login.viewmodel.PassWordViewModel vm = viewModel;
            boolean loadKeep0_all0 = (vm != null);
            if (loadKeep0_all0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep2_captchaCode = vm.captchaCode;
                boolean loadKeep4_null = (loadKeep2_captchaCode != null);
                if (loadKeep4_null) {
                    androidx.lifecycle.MutableLiveData<java.lang.String> loadKeep6_captchaCode = loadKeep2_captchaCode;
                    loadKeep6_captchaCode.setValue(oldValue);
                }

            }

        }
    };
    /**
     * Pending-change bits: 0x1 is viewModel.password (local field 0), 0x2 is captchaCode (field
     * 1), 0x4 is account (field 2), 0x8 is the view model itself and 0x10 is a full rebind. The
     * field starts with all bits set, but the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and returns 20 slots, which the private constructor
     * casts and hands to the base class.
     */
    public PasswordLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private PasswordLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 reserves the observer slots that updateLiveDataRegistration
        // uses for ids 0, 1 and 2.
        super(bindingComponent, root, 3
                , (android.widget.EditText) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.view.View) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.view.View) bindings[9]
                , (android.widget.ImageView) bindings[10]
                , (android.view.View) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.ImageView) bindings[13]
                , (android.view.View) bindings[14]
                , (android.widget.Button) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.TextView) bindings[19]
        );
        // Those tags were only needed for mapBindings to locate these views, so they are cleared.
        this.phoneEditText.setTag(null);
        this.codeEditText.setTag(null);
        this.passwordEditText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Schedules the first pass, which sets the initial text and installs the three watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x10 instead of OR-ing it in. Every mask in executeBindings includes 0x10, so
        // one pass re-reads all three values and reinstalls the watchers.
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a requested rebind has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only DataBindingIds.data is accepted. Other ids return false, and a value of the wrong
        // type fails the cast.
        if (DataBindingIds.data == variableId) {
            setViewModel((com.elsavia.login.viewmodel.PassWordViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.elsavia.login.viewmodel.PassWordViewModel ViewModel) {
        // Setting 0x8 makes the next pass re-read all three LiveData fields from the new model. A
        // null model unregisters the observers and empties the fields.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(DataBindingIds.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed LiveData changes. The id is the slot given to
        // updateLiveDataRegistration: 0 is password, 1 is captchaCode and 2 is account.
        switch (localFieldId) {
            case 0:
                return onPhoneChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onCaptchaChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2:
                return onPasswordChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onPhoneChanged(androidx.lifecycle.MutableLiveData<java.lang.String> phone, int fieldId) {
        // Only whole-object notifications under the _all id, which is how LiveData changes are
        // reported, mark bit 0x1. Any other field id returns false, so no rebind is requested.
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCaptchaChanged(androidx.lifecycle.MutableLiveData<java.lang.String> captcha, int fieldId) {
        // Same rule for local field 1, marking 0x2.
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordChanged(androidx.lifecycle.MutableLiveData<java.lang.String> password, int fieldId) {
        // Same rule for local field 2, marking 0x4.
        if (fieldId == DataBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A change that arrives during this pass
        // sets its bit again and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String phoneViewModelPasswordGetValue = null;
        com.elsavia.login.viewmodel.PassWordViewModel viewModel = this.viewModel;
        java.lang.String captchaViewModelCaptchaCodeGetValue = null;
        java.lang.String accountViewModelAccountGetValue = null;

        // 0x1f covers all five bits, so this is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 and 0x1. After setViewModel alone the flags are 0x8, so this block
            // and the 0x1a and 0x1c blocks all run, but 0x8 & 0x10 is 0 and the watchers stay as
            // they are. After a change to password alone the flags are 0x1, so only this block and
            // the phoneEditText update run.
            if ((dirtyFlags & 0x19L) != 0) {

                // read viewModel.password
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }
                // Moves the local field 0 observer onto the current LiveData, or drops it when
                // that is null, so later changes reach onFieldChange as id 0.
                updateLiveDataRegistration(0, viewModelPassword);


                // A null LiveData or an unset value leaves the string null, and setText then shows
                // an empty field.
                if (viewModelPassword != null) {
                    phoneViewModelPasswordGetValue = viewModelPassword.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                // read viewModel.captchaCode
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCaptchaCode = null;
                if (viewModel != null) {
                    viewModelCaptchaCode = viewModel.captchaCode;
                }
                updateLiveDataRegistration(1, viewModelCaptchaCode);


                if (viewModelCaptchaCode != null) {
                    captchaViewModelCaptchaCodeGetValue = viewModelCaptchaCode.getValue();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                // read viewModel.account
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAccount = null;
                if (viewModel != null) {
                    viewModelAccount = viewModel.account;
                }
                updateLiveDataRegistration(2, viewModelAccount);


                if (viewModelAccount != null) {
                    accountViewModelAccountGetValue = viewModelAccount.getValue();
                }
            }
        }
        // TextViewBindingAdapter.setText does nothing when the text already matches, so a value
        // that a watcher has just written does not reset the field.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEditText, phoneViewModelPasswordGetValue);
        }
        // Watchers are installed only on a full invalidation. Each one reads viewModel at edit
        // time, so a later setViewModel needs no reinstall.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, phoneWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, passwordWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, captchaWatcher);
        }
        // 0x1c covers account: its own change, a new view model or a full rebind.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEditText, accountViewModelAccountGetValue);
        }
        // 0x1a covers captchaCode in the same way.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordEditText, captchaViewModelCaptchaCodeGetValue);
        }
    }
}
