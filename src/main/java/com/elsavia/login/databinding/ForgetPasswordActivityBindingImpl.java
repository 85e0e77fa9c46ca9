/*
 * Connects a ForgetPasswordViewModel's account, smsCaptcha and password LiveData to three
 * EditTexts in both directions. From model to view, LiveData changes and setViewModel set bits in
 * dirtyFlags, and the base class later runs executeBindings, which reads the marked values,
 * re-registers observers and writes the text. From view to model, text watchers attached on the
 * first pass call the three InverseBindingListeners, which push the new text into the LiveData and
 * so start the model-to-view path again. Every read and write of the flags holds this object's
 * lock.
 */
package com.elsavia.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.elsavia.login.DataBindingIds;
import com.elsavia.login.R;
import com.elsavia.login.viewmodel.ForgetPasswordViewModel;

/**
 * Two-way binds three EditTexts as the code stands: phoneEditText to password, codeEditText to
 * account, passwordEditText to smsCaptcha. Listener and handler names follow the views.
 */
public class ForgetPasswordActivityBindingImpl extends ForgetPasswordActivityBinding {
    @Nullable
    private static final IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * These listeners are built once in the constructor and attached in executeBindings only on
     * the bit-16 pass. They read mViewmodel when text changes, so a later model swap needs no new
     * listener.
     */
    private InverseBindingListener phoneListener;
    private InverseBindingListener phoneCodeListener;
    private InverseBindingListener passwordListener;
    /**
     * Bits: 1 means account changed, 2 smsCaptcha changed, 4 password changed, 8 model replaced,
     * and 16 full rebind.
     */
    private long dirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public ForgetPasswordActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eighteen slots: slot 0 is the root, slots 1 to 3 are the three EditTexts, and slots 4 to
        // 17 come from the static id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludedLayouts, sViewsWithIds));
    }

    private ForgetPasswordActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields are the LiveData registrations 0 to 2 used in executeBindings and
        // onFieldChange. The EditText slots are 3 for phone, 1 for code and 2 for password.
        super(bindingComponent, root, 3, (ImageView)bindings[5], (Button)bindings[17], (View)bindings[12], (TextView)bindings[11], (EditText)bindings[3], (EditText)bindings[1], (EditText)bindings[2], (TextView)bindings[10], (RelativeLayout)bindings[4], (ImageView)bindings[15], (ImageView)bindings[13], (View)bindings[14], (View)bindings[16], (ImageView)bindings[7], (ImageView)bindings[9], (View)bindings[8], (TextView)bindings[6]);
        // Copies phoneEditText text into viewModel.password; nothing happens if the model or that
        // LiveData is null.
        this.phoneListener = new InverseBindingListener() {
            public void onChange() {
                String password = TextViewBindingAdapter.getTextString(ForgetPasswordActivityBindingImpl.this.phoneEditText);
                ForgetPasswordViewModel viewModel = ForgetPasswordActivityBindingImpl.this.mViewmodel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    MutableLiveData<String> viewmodelPassword = viewModel.password;
                    boolean viewmodelPasswordJavaLangObjectNull = viewmodelPassword != null;
                    if (viewmodelPasswordJavaLangObjectNull) {
                        viewmodelPassword.setValue(password);
                    }
                }

            }
        };
        // Copies codeEditText text into viewModel.account, skipping nulls the same way.
        this.phoneCodeListener = new InverseBindingListener() {
            public void onChange() {
                String phone = TextViewBindingAdapter.getTextString(ForgetPasswordActivityBindingImpl.this.codeEditText);
                ForgetPasswordViewModel viewModel = ForgetPasswordActivityBindingImpl.this.mViewmodel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    MutableLiveData<String> viewmodelAccount = viewModel.account;
                    boolean viewmodelAccountJavaLangObjectNull = viewmodelAccount != null;
                    if (viewmodelAccountJavaLangObjectNull) {
                        viewmodelAccount.setValue(phone);
                    }
                }

            }
        };
        // Copies passwordEditText text into viewModel.smsCaptcha, skipping nulls the same way.
        this.passwordListener = new InverseBindingListener() {
            public void onChange() {
                String code = TextViewBindingAdapter.getTextString(ForgetPasswordActivityBindingImpl.this.passwordEditText);
                ForgetPasswordViewModel viewModel = ForgetPasswordActivityBindingImpl.this.mViewmodel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if (viewModelJavaLangObjectNull) {
                    MutableLiveData<String> viewmodelSmsCaptcha = viewModel.smsCaptcha;
                    boolean viewmodelSmsCaptchaJavaLangObjectNull = viewmodelSmsCaptcha != null;
                    if (viewmodelSmsCaptchaJavaLangObjectNull) {
                        viewmodelSmsCaptcha.setValue(code);
                    }
                }

            }
        };
        // All bits stay set until invalidateAll below narrows the value to 16.
        this.dirtyFlags = -1L;
        this.phoneEditText.setTag((Object)null);
        this.codeEditText.setTag((Object)null);
        this.passwordEditText.setTag((Object)null);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 lies inside masks 25, 26 and 28 and is the only bit that selects the watcher
            // block, so the next pass reads all three values and attaches the watchers.
            this.dirtyFlags = 16L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewmodel id is taken; any other id returns false and changes nothing, while a
        // null variable with that id clears the model.
        if (DataBindingIds.viewmodel == variableId) {
            // A variable of another class under this id throws ClassCastException.
            this.setViewModel((ForgetPasswordViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable ForgetPasswordViewModel ViewModel) {
        this.mViewmodel = ViewModel;
        synchronized(this) {
            // Bit 8 is in masks 25, 26 and 28 but is not 16, so a new model re-reads and
            // re-registers all three LiveData fields while the existing watchers stay.
            this.dirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(DataBindingIds.viewmodel);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match updateLiveDataRegistration: 0 is account, 1 smsCaptcha and 2 password.
        switch (localFieldId) {
            case 0:
                return this.onPhoneCodeChanged((MutableLiveData)object, fieldId);
            case 1:
                return this.onPasswordChanged((MutableLiveData)object, fieldId);
            case 2:
                return this.onPhoneChanged((MutableLiveData)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onPhoneCodeChanged(MutableLiveData<String> viewModelAccount, int fieldId) {
        // Only a whole-value change (_all) marks bit 1. Returning true lets the base class request
        // a rebind, and returning false ignores the event.
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onPasswordChanged(MutableLiveData<String> viewModelSmsCaptcha, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                // Bit 2 selects the smsCaptcha block (mask 26).
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onPhoneChanged(MutableLiveData<String> viewModelPassword, int fieldId) {
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                // Bit 4 selects the password block (mask 28).
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Swapping the flags to 0 under the lock means a change that arrives during this pass
            // sets a fresh bit for the next pass instead of being lost.
            this.dirtyFlags = 0L;
        }

        ForgetPasswordViewModel viewModel = this.mViewmodel;
        String viewModelPasswordGetValue = null;
        String viewModelAccountGetValue = null;
        String viewModelSmsCaptchaGetValue = null;
        // 31 is the union of all five bits.
        if ((31L & dirtyFlags) != 0L) {
            // 25 = 16|8|1. For example, flags of 8 after setViewModel pass masks 25, 26 and 28, so
            // all three blocks run, while flags of 2 from a smsCaptcha change pass only 26.
            if ((dirtyFlags & 25L) != 0L) {
                MutableLiveData<String> viewModelAccount = null;
                if (viewModel != null) {
                    viewModelAccount = viewModel.account;
                }

                // Registering null drops the slot-0 observer, so the LiveData of a replaced model
                // stops triggering rebinds here.
                this.updateLiveDataRegistration(0, viewModelAccount);
                if (viewModelAccount != null) {
                    viewModelAccountGetValue = viewModelAccount.getValue();
                }
            }

            // 26 = 16|8|2.
            if ((dirtyFlags & 26L) != 0L) {
                MutableLiveData<String> viewModelSmsCaptcha = null;
                if (viewModel != null) {
                    viewModelSmsCaptcha = viewModel.smsCaptcha;
                }

                this.updateLiveDataRegistration(1, viewModelSmsCaptcha);
                if (viewModelSmsCaptcha != null) {
                    viewModelSmsCaptchaGetValue = viewModelSmsCaptcha.getValue();
                }
            }

            // 28 = 16|8|4.
            if ((dirtyFlags & 28L) != 0L) {
                MutableLiveData<String> viewModelPassword = null;
                if (viewModel != null) {
                    viewModelPassword = viewModel.password;
                }

                this.updateLiveDataRegistration(2, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }
            }
        }

        // Values stay null when the model or its LiveData is null, so the view is cleared. setText
        // skips text equal to what is already shown, which keeps the watcher round trip from
        // looping.
        if ((28L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.phoneEditText, viewModelPasswordGetValue);
        }

        if ((16L & dirtyFlags) != 0L) {
            // Attached only on the bit-16 pass, so a model swap or a value change never replaces
            // them.
            TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.phoneListener);
            TextViewBindingAdapter.setTextWatcher(this.codeEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.phoneCodeListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.passwordListener);
        }

        if ((25L & dirtyFlags) != 0L) {
            // Runs whenever bits 16, 8 or 1 are set.
            TextViewBindingAdapter.setText(this.codeEditText, viewModelAccountGetValue);
        }

        if ((26L & dirtyFlags) != 0L) {
            // Runs whenever bits 16, 8 or 2 are set.
            TextViewBindingAdapter.setText(this.passwordEditText, viewModelSmsCaptchaGetValue);
        }

    }

    static {
        // These fill slots 4 to 17, and each index must equal the one cast in the constructor.
        sViewsWithIds.put(R.id.headerRL, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.phone_clear, 7);
        sViewsWithIds.put(R.id.phone_line, 8);
        sViewsWithIds.put(R.id.phone_code_clear, 9);
        sViewsWithIds.put(R.id.get_verification, 10);
        sViewsWithIds.put(R.id.code_time, 11);
        sViewsWithIds.put(R.id.code_line, 12);
        sViewsWithIds.put(R.id.password_clear, 13);
        sViewsWithIds.put(R.id.password_clear_line, 14);
        sViewsWithIds.put(R.id.open_password, 15);
        sViewsWithIds.put(R.id.password_line, 16);
        sViewsWithIds.put(R.id.btn_login, 17);
    }
}
