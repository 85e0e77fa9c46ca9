/*
 * Connects the join-meeting screen's three edit texts to three LiveData strings of
 * JoinMeetingViewModel in both directions, and drives the included header binding. setViewModel,
 * LiveData change callbacks and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock, re-registers the LiveData it
 * reads and pushes their values into the views. Text watchers installed on a full rebind call the
 * inverse listeners, which copy edited text back into the LiveData. The lifecycle owner is
 * forwarded to the header too.
 */
package com.elsavia.meetingmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.elsavia.meetingmodule.BR;
import com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel;

public class ActivityJoinMeetingAppBindingImpl extends ActivityJoinMeetingAppBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout has 16 bound slots. Slot 0 is the root, which includes the header layout at slot
    // 4, so bindings[4] holds a binding rather than a view.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    sIncludes.setIncludes(0, 
            new String[] {"create_meeting_header"},
            new int[] {4},
            new int[] {com.elsavia.meetingmodule.R.layout.create_meeting_header});
    // Maps view ids to slots 5 to 15. The edit texts in slots 1 to 3 are found through their tags,
    // which the constructor then clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.tips_layout, 5);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.tips_tv, 6);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.cloud_close, 7);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.meeting_history, 8);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.password_eye, 9);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.view_line, 10);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.iv_et_delete, 11);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.iv_et_delete_name, 12);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.btn_join, 13);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.switch_camera, 14);
    sViewsWithIds.put(com.elsavia.meetingmodule.R.id.switch_microphone, 15);
  }
  /**
   * Outer LinearLayout of the screen, taken from slot 0.
   */
  @NonNull
  private final LinearLayout rootLayout;
  // Inverse bindings: write the edited text back into the view model's live data
  private InverseBindingListener firstInputListener = new InverseBindingListener() {
    // Fires when etInputOne's text changes and copies the text into personalMeetingId. It does
    // nothing when no view model or LiveData is set.
    @Override
    public void onChange() {
      String text = TextViewBindingAdapter.getTextString(etInputOne);
      JoinMeetingViewModel viewModel = ActivityJoinMeetingAppBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelPersonalMeetingId = viewModel.personalMeetingId;
        if (viewModelPersonalMeetingId != null) {
          viewModelPersonalMeetingId.setValue(text);
        }
      }
    }
  };
  private InverseBindingListener secondInputListener = new InverseBindingListener() {
    // Same pattern for etInputTwo, writing into userName.
    @Override
    public void onChange() {
      String text = TextViewBindingAdapter.getTextString(etInputTwo);
      JoinMeetingViewModel viewModel = ActivityJoinMeetingAppBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelUserName = viewModel.userName;
        if (viewModelUserName != null) {
          viewModelUserName.setValue(text);
        }
      }
    }
  };
  private InverseBindingListener thirdInputListener = new InverseBindingListener() {
    // Same pattern for etInputThree, writing into statusText.
    @Override
    public void onChange() {
      String text = TextViewBindingAdapter.getTextString(etInputThree);
      JoinMeetingViewModel viewModel = ActivityJoinMeetingAppBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelStatusText = viewModel.statusText;
        if (viewModelStatusText != null) {
          viewModelStatusText.setValue(text);
        }
      }
    }
  };
  private ActivityJoinMeetingAppBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four local fields: slot 0 is the header, 1 personalMeetingId, 2 userName and 3 statusText,
    // matching onFieldChange. etInputTwo is taken from slot 3 and etInputThree from slot 2.
    super(bindingComponent, root, 4
        , (android.widget.Button) bindings[13]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBinding) bindings[4]
        , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[1]
        , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[3]
        , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[2]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (com.elsavia.basemodule.customui.SwitchButton) bindings[14]
        , (com.elsavia.basemodule.customui.SwitchButton) bindings[15]
        , (android.widget.RelativeLayout) bindings[5]
        , (com.elsavia.basemodule.view.MarqueeTextView) bindings[6]
        , (android.view.View) bindings[10]
        );
    // The tags served only to locate these views during mapBindings, so they are cleared.
    this.etInputOne.setTag(null);
    this.etInputTwo.setTag(null);
    this.etInputThree.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Tags the root so this binding can be retrieved from the root view.
    setRootTag(root);
    // Schedules the first full bind, which also installs the text watchers.
    invalidateAll();
  }

  public ActivityJoinMeetingAppBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated view tree and fills a 16-entry array indexed by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0x20 is set here; every mask in executeBindings includes 0x20, so all branches
      // run. The header is invalidated directly below rather than through bit 0x1.
      mDirtyFlags = 0x20L;
    }
    headerBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any remaining bit means a rebind is still due; otherwise the header's state decides.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (headerBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // BR.viewModel is the only known id; any other id leaves state unchanged and returns false.
      if (BR.viewModel == variableId) {
        setViewModel((com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.elsavia.meetingmodule.viewmodel.JoinMeetingViewModel viewModel) {
    // The field is written before the flag is set, so the next executeBindings reads the new
    // model. Bit 0x10 forces all three LiveData to be re-read and re-registered.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    // Notifies observers of this binding that the viewModel property changed, then schedules a
    // rebind.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The header gets the same owner, so both bindings observe under one lifecycle.
    headerBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot an observable was registered under. Unknown slots return false,
    // meaning no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeHeader((com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBinding) object, fieldId);
      case 1 :
        return onChangeViewModelPersonalMeetingId((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 2 :
        return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData) object, fieldId);
      case 3 :
        return onChangeViewModelStatusText((androidx.lifecycle.MutableLiveData) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBinding Header, int fieldId) {
    // Only a whole-object change (BR._all) sets bit 0x1; other field ids are ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPersonalMeetingId(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPersonalMeetingId, int fieldId) {
    // Sets bit 0x2, so the next rebind refreshes etInputOne.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserName, int fieldId) {
    // Sets bit 0x4, so the next rebind refreshes etInputTwo.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelStatusText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStatusText, int fieldId) {
    // Sets bit 0x8, so the next rebind refreshes etInputThree.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are read and reset under the lock. A change that arrives during this pass sets fresh
    // bits and triggers another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String javaLangStringViewModelPersonalMeetingIdGetValued = null;
    JoinMeetingViewModel viewModel = this.viewModel;
    java.lang.String javaLangStringViewModelUserNameGetValued = null;
    MutableLiveData<java.lang.String> viewModelUserName = null;
    MutableLiveData<java.lang.String> viewModelPersonalMeetingId = null;
    java.lang.String javaLangStringViewModelStatusTextGetValued = null;
    MutableLiveData<java.lang.String> viewModelStatusText = null;

    // Mask 0x32 is 0x20 | 0x10 | 0x2: a full invalidate, a new view model, or a personalMeetingId
    // change. For example, after only setViewModel the flags are 0x10, and all three read blocks
    // run.
    if ((dirtyFlags & 0x32L) != 0) {

        if (viewModel != null) {
          viewModelPersonalMeetingId = viewModel.personalMeetingId;
        }
        // Re-registering slot 1 stops observing any previous LiveData and observes the current
        // one. With a null view model the slot is cleared and etInputOne receives null.
        updateLiveDataRegistration(1, viewModelPersonalMeetingId);


        if (viewModelPersonalMeetingId != null) {
          javaLangStringViewModelPersonalMeetingIdGetValued = viewModelPersonalMeetingId.getValue();
        }
    }
    // Mask 0x34 is 0x20 | 0x10 | 0x4, adding userName changes.
    if ((dirtyFlags & 0x34L) != 0) {

        if (viewModel != null) {
          viewModelUserName = viewModel.userName;
        }
        updateLiveDataRegistration(2, viewModelUserName);


        if (viewModelUserName != null) {
          javaLangStringViewModelUserNameGetValued = viewModelUserName.getValue();
        }
    }
    // Mask 0x38 is 0x20 | 0x10 | 0x8, adding statusText changes.
    if ((dirtyFlags & 0x38L) != 0) {

        if (viewModel != null) {
          viewModelStatusText = viewModel.statusText;
        }
        updateLiveDataRegistration(3, viewModelStatusText);


        if (viewModelStatusText != null) {
          javaLangStringViewModelStatusTextGetValued = viewModelStatusText.getValue();
        }
    }
    // TextViewBindingAdapter.setText compares against the current text and skips identical values,
    // so a write from the inverse listener does not loop back.
    if ((dirtyFlags & 0x32L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInputOne, javaLangStringViewModelPersonalMeetingIdGetValued);
    }
    // Watchers are attached only on a full invalidate, not on each LiveData or view model change.
    if ((dirtyFlags & 0x20L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInputOne, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
          , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
          , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
          , firstInputListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInputTwo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
          , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
          , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
          , secondInputListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInputThree, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null
          , (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null
          , (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null
          , thirdInputListener);
    }
    if ((dirtyFlags & 0x34L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInputTwo, javaLangStringViewModelUserNameGetValued);
    }
    if ((dirtyFlags & 0x38L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInputThree, javaLangStringViewModelStatusTextGetValued);
    }
    // Runs any pending header bindings as part of this pass.
    executeBindingsOn(headerBinding);
  }
  /**
   * Starts with all bits set until the constructor's invalidateAll narrows it to 0x20.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): header
      flag 1 (0x2L): viewModel.personalMeetingId
      flag 2 (0x4L): viewModel.userName
      flag 3 (0x8L): viewModel.statusText
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): invalidate all
    flag mapping end*/
}
