/*
 * Concrete binding for the create-meeting layout. It keeps three text fields in sync with
 * `CreateMeetingViewModel` LiveData in both directions. `executeBindings` reads `meetingName`,
 * `meetingPassword` and `meetingNumber`, observes them, and pushes their values into `titleEdit`,
 * `hostEdit` and `nameEdit`. Three `InverseBindingListener`s write user edits back into the same
 * LiveData. A bitmask, `mDirtyFlags`, records what changed; setters and change callbacks set bits
 * under the object lock, and `executeBindings` takes and clears them so that only the affected
 * work is redone. The three included layouts are invalidated, checked, lifecycle-bound and
 * executed together with this binding.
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
import com.elsavia.meetingmodule.R;
import com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel;

public class ActivityCreateMeetingBindingImpl extends ActivityCreateMeetingBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Thirty slots, the same count passed to mapBindings. Slot 0 (the root) includes the header at
    // slot 5, and slot 1 includes the room-size and AI-transfer layouts at slots 6 and 7.
    sIncludes = new ViewDataBinding.IncludedLayouts(30);
    sIncludes.setIncludes(0, 
            new String[] {"create_meeting_header"},
            new int[] {5},
            new int[] {R.layout.create_meeting_header});
    sIncludes.setIncludes(1, 
            new String[] {"layout_select_room_size","ai_transfer"},
            new int[] {6,7},
            new int[] {com.elsavia.basemodule.R.layout.layout_select_room_size,com.elsavia.basemodule.R.layout.ai_transfer});
    // Views found by id fill slots 8 to 29; slots 0 to 4 (the two LinearLayouts and the three
    // bound text fields) are located by their binding tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_tab, 8);
    sViewsWithIds.put(R.id.tab_enterprise, 9);
    sViewsWithIds.put(R.id.tab_personal, 10);
    sViewsWithIds.put(R.id.line_tab_bottom, 11);
    sViewsWithIds.put(R.id.rl_no_capacity, 12);
    sViewsWithIds.put(R.id.tv_enterprise_name, 13);
    sViewsWithIds.put(R.id.tv_change_enterprise, 14);
    sViewsWithIds.put(R.id.layout_content, 15);
    sViewsWithIds.put(R.id.sv_content, 16);
    sViewsWithIds.put(R.id.acm_cl_tips, 17);
    sViewsWithIds.put(R.id.acm_tv_sure, 18);
    sViewsWithIds.put(R.id.acm_tv_cancel, 19);
    sViewsWithIds.put(R.id.line_head, 20);
    sViewsWithIds.put(R.id.password_layout, 21);
    sViewsWithIds.put(R.id.password_eye, 22);
    sViewsWithIds.put(R.id.view_line, 23);
    sViewsWithIds.put(R.id.iv_et_delete, 24);
    sViewsWithIds.put(R.id.iv_et_delete_name, 25);
    sViewsWithIds.put(R.id.line_ai_transfer, 26);
    sViewsWithIds.put(R.id.line_bottom, 27);
    sViewsWithIds.put(R.id.tv_bottom_tips, 28);
    sViewsWithIds.put(R.id.btn_start, 29);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final LinearLayout mboundView1;
  // Inverse Binding Event Handlers
  private InverseBindingListener hostEditandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // hostEdit text -> viewModel.meetingPassword
      String callbackArg = TextViewBindingAdapter.getTextString(hostEdit);
      CreateMeetingViewModel viewModel = ActivityCreateMeetingBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelHostData = viewModel.meetingPassword;
        if (viewModelHostData != null) {
          viewModelHostData.setValue(callbackArg);
        }
      }
    }
  };
  /**
   * Same write-back path, from nameEdit to viewModel.meetingNumber.
   */
  private InverseBindingListener nameEditandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // nameEdit text -> viewModel.meetingNumber
      String callbackArg = TextViewBindingAdapter.getTextString(nameEdit);
      CreateMeetingViewModel viewModel = ActivityCreateMeetingBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelNameData = viewModel.meetingNumber;
        if (viewModelNameData != null) {
          viewModelNameData.setValue(callbackArg);
        }
      }
    }
  };
  /**
   * Same write-back path, from titleEdit to viewModel.meetingName.
   */
  private InverseBindingListener titleEditandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // titleEdit text -> viewModel.meetingName
      String callbackArg = TextViewBindingAdapter.getTextString(titleEdit);
      CreateMeetingViewModel viewModel = ActivityCreateMeetingBindingImpl.this.viewModel;
      if (viewModel != null) {
        MutableLiveData<String> viewModelTitleData = viewModel.meetingName;
        if (viewModelTitleData != null) {
          viewModelTitleData.setValue(callbackArg);
        }
      }
    }
  };

  /**
   * mapBindings walks the inflated view tree and returns the 30-slot array that the private
   * constructor casts into fields.
   */
  public ActivityCreateMeetingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private ActivityCreateMeetingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 6 is the number of locally observed fields: local ids 0 to 5, matching dirty flags 0x1
    // to 0x20.
    super(bindingComponent, root, 6
      , (android.widget.RelativeLayout) bindings[17]
      , (android.widget.ImageView) bindings[19]
      , (android.widget.TextView) bindings[18]
      , (com.elsavia.basemodule.databinding.AiTransferBinding) bindings[7]
      , (android.widget.Button) bindings[29]
      , (com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBinding) bindings[5]
      , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[4]
      , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[3]
      , (android.widget.ImageView) bindings[24]
      , (android.widget.ImageView) bindings[25]
      , (android.widget.LinearLayout) bindings[15]
      , (com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBinding) bindings[6]
      , (android.widget.RelativeLayout) bindings[8]
      , (android.view.View) bindings[26]
      , (android.view.View) bindings[27]
      , (android.view.View) bindings[20]
      , (android.view.View) bindings[11]
      , (android.widget.TextView) bindings[2]
      , (android.widget.ImageView) bindings[22]
      , (android.widget.RelativeLayout) bindings[21]
      , (android.widget.LinearLayout) bindings[12]
      , (android.widget.ScrollView) bindings[16]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[10]
      , (android.widget.TextView) bindings[28]
      , (android.widget.TextView) bindings[14]
      , (android.widget.TextView) bindings[13]
      , (android.view.View) bindings[23]
      );
    // Clears the binding tags that mapBindings used to locate these views.
    this.hostEdit.setTag(null);
    this.nameEdit.setTag(null);
    this.titleEdit.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Associates this binding with the root view so it can be found from the view later.
    setRootTag(root);
    // Sets only flag 0x80, which is enough for a full first pass, because each mask tested in
    // executeBindings (0xc1, 0xc2, 0xd0, 0x80) includes that bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment, not OR: any earlier bits are replaced by 0x80, which by itself triggers
        // every section of executeBindings.
        mDirtyFlags = 0x80L;
    }
    // The included bindings keep their own flags, so each is invalidated separately.
    header.invalidateAll();
    layoutRoom.invalidateAll();
    aiTransfer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checks this binding's own bits first, then each included binding; one pending child is
    // enough to return true.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (header.hasPendingBindings()) {
        return true;
    }
    if (layoutRoom.hasPendingBindings()) {
        return true;
    }
    if (aiTransfer.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false so that the caller knows the
    // variable does not belong to this layout.
    if (BR.viewModel == variableId) {
      setViewModel((com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel ViewModel) {
    // Flag 0x40 is part of all three read masks, so replacing the model re-reads and re-registers
    // all three LiveData fields on the next pass.
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The included bindings get the same owner, so their LiveData-backed bindings follow the same
    // lifecycle as this one.
    super.setLifecycleOwner(lifecycleOwner);
    this.header.setLifecycleOwner(lifecycleOwner);
    this.layoutRoom.setLifecycleOwner(lifecycleOwner);
    this.aiTransfer.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local id n sets bit 1 << n; for example, the meetingNumber LiveData is registered as id 4
    // and sets 0x10.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelTitleData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelHostData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeLayoutRoom((com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBinding) object, fieldId);
      case 3 :
        return onChangeAiTransfer((com.elsavia.basemodule.databinding.AiTransferBinding) object, fieldId);
      case 4 :
        return onChangeViewModelNameData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 5 :
        return onChangeHeader((com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelTitleData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleData, int fieldId) {
    // Only a BR._all notification marks the field dirty; any other fieldId returns false and
    // causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelHostData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHostData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutRoom(com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBinding LayoutRoom, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAiTransfer(com.elsavia.basemodule.databinding.AiTransferBinding AiTransfer, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNameData(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNameData, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeHeader(com.elsavia.meetingmodule.databinding.CreateMeetingHeaderBinding Header, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes the flags and clears them under the lock, so a change that arrives during this pass
    // sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelTitleDataGetValue = null;
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelNameDataGetValue = null;
    com.elsavia.meetingmodule.viewmodel.CreateMeetingViewModel viewModel = this.viewModel;
    androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHostData = null;
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelHostDataGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNameData = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitleData = null;

    // 0xc1 combines flags 0 (meetingName), 6 (viewModel) and 7 (full invalidate).
    if ((dirtyFlags & 0xc1L) != 0) {



        if (viewModel != null) {
          // read viewModel.meetingName
          ViewModelTitleData = viewModel.meetingName;
        }
        // Called even when the LiveData is null, so a previous observer is dropped when the model
        // is cleared or replaced.
        updateLiveDataRegistration(0, ViewModelTitleData);


        if (ViewModelTitleData != null) {
          // read viewModel.meetingName.getValue()
          androidxDatabindingViewDataBindingSafeUnboxViewModelTitleDataGetValue = ViewModelTitleData.getValue();
        }
    }
    // 0xc2 combines flags 1 (meetingPassword), 6 and 7.
    if ((dirtyFlags & 0xc2L) != 0) {



        if (viewModel != null) {
          // read viewModel.meetingPassword
          ViewModelHostData = viewModel.meetingPassword;
        }
        updateLiveDataRegistration(1, ViewModelHostData);


        if (ViewModelHostData != null) {
          // read viewModel.meetingPassword.getValue()
          androidxDatabindingViewDataBindingSafeUnboxViewModelHostDataGetValue = ViewModelHostData.getValue();
        }
    }
    // 0xd0 combines flags 4 (meetingNumber), 6 and 7.
    if ((dirtyFlags & 0xd0L) != 0) {



        if (viewModel != null) {
          // read viewModel.meetingNumber
          ViewModelNameData = viewModel.meetingNumber;
        }
        updateLiveDataRegistration(4, ViewModelNameData);


        if (ViewModelNameData != null) {
          // read viewModel.meetingNumber.getValue()
          androidxDatabindingViewDataBindingSafeUnboxViewModelNameDataGetValue = ViewModelNameData.getValue();
        }
    }
    // The adapter's setText leaves the view alone when the text is unchanged, so a value the
    // watcher has just written back does not reset the cursor or loop.
    if ((dirtyFlags & 0xc2L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hostEdit, androidxDatabindingViewDataBindingSafeUnboxViewModelHostDataGetValue);
    }
    // The text watchers carrying the inverse listeners are attached only on a full invalidation,
    // not on every value change.
    if ((dirtyFlags & 0x80L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.hostEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, hostEditandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameEditandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleEditandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0xd0L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, androidxDatabindingViewDataBindingSafeUnboxViewModelNameDataGetValue);
    }
    if ((dirtyFlags & 0xc1L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEdit, androidxDatabindingViewDataBindingSafeUnboxViewModelTitleDataGetValue);
    }
    // Included bindings are executed after this binding's own updates.
    executeBindingsOn(header);
    executeBindingsOn(layoutRoom);
    executeBindingsOn(aiTransfer);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.meetingName
      flag 1 (0x2L): viewModel.meetingPassword
      flag 2 (0x4L): layoutRoom
      flag 3 (0x8L): aiTransfer
      flag 4 (0x10L): viewModel.meetingNumber
      flag 5 (0x20L): header
      flag 6 (0x40L): viewModel
      flag 7 (0x80L): null
    flag mapping end*/
}
