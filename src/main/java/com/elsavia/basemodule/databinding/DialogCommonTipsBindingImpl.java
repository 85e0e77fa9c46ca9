/*
 * Binds a BaseDialogVM to the tips dialog: five ObservableField<String> members (tip, headline,
 * title, content, subTitle) become the text and visibility of views, and two button clicks go back
 * to the view model. Changes are tracked as bits in mDirtyFlags. setDialogVM and the per-slot
 * change handlers set those bits, and requestRebind schedules executeBindings. That pass takes the
 * bits, re-reads and re-registers only the fields whose masks match, and writes the values to the
 * views. Bit 0x40 means a full pass, which is why invalidateAll sets it and every mask contains
 * it.
 */
package com.elsavia.basemodule.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.BR;
import com.elsavia.basemodule.R;
import com.elsavia.basemodule.dialog.BaseDialogVM;

/**
 * Acting as its own click handler lets both BindingClickListener instances forward clicks here,
 * tagged with ids 1 and 2.
 */
public class DialogCommonTipsBindingImpl extends DialogCommonTipsBinding implements com.elsavia.basemodule.clicklistener.BindingClickListener.ViewClickHandler {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Views that have ids but no bound values take slots 9 to 13. Slots 0 to 8 are the views this
    // class writes to, found by their binding tags, so mapBindings is sized 14.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.dialog_progress_round, 9);
    sViewsWithIds.put(R.id.dialog_progress_line, 10);
    sViewsWithIds.put(R.id.dialog_progress_txt, 11);
    sViewsWithIds.put(R.id.cancelBtn, 12);
    sViewsWithIds.put(R.id.dialog_iv_left_line_click, 13);
  }
  // views
  @NonNull
  private final ScrollView titleScrollView;
  // listeners
  @Nullable
  private final View.OnClickListener rightButtonListener;
  @Nullable
  private final View.OnClickListener leftButtonListener;

  public DialogCommonTipsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private DialogCommonTipsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 6 is the number of observation slots, 0 to 5, and each one matches an updateRegistration
    // call below.
    super(bindingComponent, root, 6
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ProgressBar) bindings[10]
        , (android.widget.ProgressBar) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[2]
        );
    // The tags that mapBindings used to find these views are cleared so the views no longer carry
    // them.
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.iconView.setTag(null);
    this.tipText.setTag(null);
    this.leftButton.setTag(null);
    this.rightButton.setTag(null);
    this.contentText.setTag(null);
    this.dividerLine.setTag(null);
    // titleScrollView has no field in the base type. Only this class touches it, showing or hiding
    // it together with the headline.
    this.titleScrollView = (android.widget.ScrollView) bindings[3];
    this.titleScrollView.setTag(null);
    setRootTag(root);
    // listeners
    rightButtonListener = new com.elsavia.basemodule.clicklistener.BindingClickListener(this, 2);
    leftButtonListener = new com.elsavia.basemodule.clicklistener.BindingClickListener(this, 1);
    // Sets the full-pass bit so that the first executeBindings fills every view and attaches both
    // listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assignment replaces the flags rather than ORing into them. Because every mask below
        // includes 0x40, the next pass still redoes all blocks.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.dialogVM is accepted. Any other id returns false and leaves the binding unchanged.
    if (BR.dialogVM == variableId) {
      setDialogVM((com.elsavia.basemodule.dialog.BaseDialogVM) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setDialogVM(@Nullable BaseDialogVM DialogVM) {
    // Slot 1 now watches the new object and drops the previous one. A whole-object notification
    // from the new object sets 0x2 through onVmChanged.
    updateRegistration(1, DialogVM);
    this.dialogVM = DialogVM;
    synchronized(this) {
      // Bit 0x2 is part of every field mask, so the next pass re-reads all five fields from the
      // new object.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.dialogVM);
    // Only schedules the pass; the views are updated later, in executeBindings.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers follow the updateRegistration calls in executeBindings: slot 0 is vm.tip (bit
    // 0x1), 1 the vm itself (0x2), 2 vm.headline (0x4), 3 vm.title (0x8), 4 vm.content (0x10) and
    // 5 vm.subTitle (0x20). Returning true asks the framework for a rebind.
    switch (localFieldId) {
      case 0 :
        return onTipChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onVmChanged((com.elsavia.basemodule.dialog.BaseDialogVM) object, fieldId);
      case 2 :
        return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 3 :
        return onContentChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 4 :
        return onRightTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 5 :
        return onLeftTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onTipChanged(androidx.databinding.ObservableField<java.lang.String> TipObservableField, int fieldId) {
    // Only a whole-object notification (BR._all) marks the slot dirty. Any other property id
    // returns false and requests no rebind, and the same rule holds in every handler below.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onVmChanged(com.elsavia.basemodule.dialog.BaseDialogVM VmTipsBean, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> TitleObservableField, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onContentChanged(androidx.databinding.ObservableField<java.lang.String> ContentObservableField, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onRightTextChanged(androidx.databinding.ObservableField<java.lang.String> RightTextObservableField, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onLeftTextChanged(androidx.databinding.ObservableField<java.lang.String> LeftTextObservableField, int fieldId) {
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
    // Flags are copied and cleared under the lock. A change that arrives during this pass then
    // sets fresh bits and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String contentVmContentGet = null;
    androidx.databinding.ObservableField<java.lang.String> contentVmContent = null;
    java.lang.String titleVmTitleGetValue = null;
    java.lang.String subTitleVmSubTitleGet = null;
    androidx.databinding.ObservableField<java.lang.String> vmTip = null;
    int tipTextVisibleAndVmTipTips = 0;
    boolean vmSubTitleSubTitleBm = false;
    boolean vmTipTipsBm = false;
    java.lang.String headlineVmHeadlineGetValue = null;
    // The view model is read once into a local, so every block in this pass sees the same object
    // even if setDialogVM runs meanwhile.
    com.elsavia.basemodule.dialog.BaseDialogVM vm = dialogVM;
    int headlineTextVisibleAndVmTipTipsView8 = 0;
    boolean vmTitleTitleBm = false;
    androidx.databinding.ObservableField<java.lang.String> vmHeadline = null;
    androidx.databinding.ObservableField<java.lang.String> vmTitle = null;
    int rightButtonVisibleAndVmSubTitleSubTitleView8 = 0;
    boolean vmHeadlineHeadlineBm = false;
    androidx.databinding.ObservableField<java.lang.String> vmSubTitle1 = null;
    int titleTextVisibleAndVmTitleTitleView = 0;
    java.lang.String tipVmTipGet = null;

    // 0x7f covers bits 0x1 through 0x40, which is every flag a slot or invalidateAll can set. With
    // none of them set, the whole read phase is skipped.
    if ((dirtyFlags & 0x7fL) != 0) {


        // Example: a change to vm.tip makes slot 0 set 0x1, and 0x1 & 0x43 is nonzero, so only
        // this block and the tipText writes run. A new vm (0x2) or a full pass (0x40) enters every
        // block.
        if ((dirtyFlags & 0x43L) != 0) {

                if (vm != null) {
                    // read vm.tip
                    vmTip = vm.tip;
                }
                // Registering on each pass moves slot 0 onto the current field object. With a null
                // vm it is called with null, and the slot stops watching.
                updateRegistration(0, vmTip);


                // When vm or vm.tip is null, the text stays null. The text is then tested with
                // StringUtils2.isBlank: a blank result hides tipText (GONE), and anything else
                // shows it (VISIBLE).
                if (vmTip != null) {
                    // read vm.tip.get()
                    tipVmTipGet = vmTip.get();
                }


                // read StringUtils2.isBlank(vm.tip.get())
                vmTipTipsBm = com.elsavia.basemodule.util.StringUtils2.isBlank(tipVmTipGet);
            if((dirtyFlags & 0x43L) != 0) {
                if(!vmTipTipsBm) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read StringUtils2.isBlank(vm.tip.get()) ? View.GONE : View.VISIBLE
                tipTextVisibleAndVmTipTips = ((vmTipTipsBm) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // vm.headline, watched in slot 2, fills titleText, and its blank check shows or hides
        // titleScrollView.
        if ((dirtyFlags & 0x46L) != 0) {

                if (vm != null) {
                    // read vm.headline
                    vmHeadline = vm.headline;
                }
                updateRegistration(2, vmHeadline);


                if (vmHeadline != null) {
                    // read vm.headline.get()
                    headlineVmHeadlineGetValue = vmHeadline.get();
                }


                // read StringUtils2.isBlank(vm.headline.get())
                vmHeadlineHeadlineBm = com.elsavia.basemodule.util.StringUtils2.isBlank(headlineVmHeadlineGetValue);
            if((dirtyFlags & 0x46L) != 0) {
                if(!vmHeadlineHeadlineBm) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read StringUtils2.isBlank(vm.headline.get()) ? View.GONE : View.VISIBLE
                headlineTextVisibleAndVmTipTipsView8 = ((vmHeadlineHeadlineBm) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // vm.title, watched in slot 3, fills contentText, and its blank check sets the visibility
        // of both contentText and dividerLine.
        if ((dirtyFlags & 0x4aL) != 0) {

                if (vm != null) {
                    // read vm.title
                    vmTitle = vm.title;
                }
                updateRegistration(3, vmTitle);


                if (vmTitle != null) {
                    // read vm.title.get()
                    titleVmTitleGetValue = vmTitle.get();
                }


                // read StringUtils2.isBlank(vm.title.get())
                vmTitleTitleBm = com.elsavia.basemodule.util.StringUtils2.isBlank(titleVmTitleGetValue);
            if((dirtyFlags & 0x4aL) != 0) {
                if(!vmTitleTitleBm) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read StringUtils2.isBlank(vm.title.get()) ? View.GONE : View.VISIBLE
                titleTextVisibleAndVmTitleTitleView = ((vmTitleTitleBm) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // vm.content, slot 4, has no blank check. It only sets rightButton's text, and
        // rightButton's visibility is not changed anywhere in this pass.
        if ((dirtyFlags & 0x52L) != 0) {

                if (vm != null) {
                    // read vm.content
                    contentVmContent = vm.content;
                }
                updateRegistration(4, contentVmContent);


                if (contentVmContent != null) {
                    // read vm.content.get()
                    contentVmContentGet = contentVmContent.get();
                }
        }
        // vm.subTitle, slot 5, sets leftButton's text, and its blank check sets the visibility of
        // both leftButton and iconView.
        if ((dirtyFlags & 0x62L) != 0) {

                if (vm != null) {
                    // read vm.subTitle
                    vmSubTitle1 = vm.subTitle;
                }
                updateRegistration(5, vmSubTitle1);


                if (vmSubTitle1 != null) {
                    // read vm.subTitle.get()
                    subTitleVmSubTitleGet = vmSubTitle1.get();
                }


                // read StringUtils2.isBlank(vm.subTitle.get())
                vmSubTitleSubTitleBm = com.elsavia.basemodule.util.StringUtils2.isBlank(subTitleVmSubTitleGet);
            if((dirtyFlags & 0x62L) != 0) {
                if(!vmSubTitleSubTitleBm) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read StringUtils2.isBlank(vm.subTitle.get()) ? View.GONE : View.VISIBLE
                rightButtonVisibleAndVmSubTitleSubTitleView8 = ((vmSubTitleSubTitleBm) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
    }

         // Write phase: a view is touched only when its block's mask matched, using the values
         // read above. Views in unmatched blocks keep what they last showed.
         if ((dirtyFlags & 0x46L) != 0) {
             androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, headlineVmHeadlineGetValue);
             this.titleScrollView.setVisibility(headlineTextVisibleAndVmTipTipsView8);
         }
         if ((dirtyFlags & 0x62L) != 0) {
             this.iconView.setVisibility(rightButtonVisibleAndVmSubTitleSubTitleView8);
             androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftButton, subTitleVmSubTitleGet);
             this.leftButton.setVisibility(rightButtonVisibleAndVmSubTitleSubTitleView8);
         }
         if ((dirtyFlags & 0x43L) != 0) {
             androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipText, tipVmTipGet);
             this.tipText.setVisibility(tipTextVisibleAndVmTipTips);
         }
         // Listeners are attached only on a full pass. They are final, so later passes have
         // nothing to change.
         if ((dirtyFlags & 0x40L) != 0) {
             this.leftButton.setOnClickListener(leftButtonListener);
             this.rightButton.setOnClickListener(rightButtonListener);
         }
         if ((dirtyFlags & 0x52L) != 0) {
             androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightButton, contentVmContentGet);
         }
         if ((dirtyFlags & 0x4aL) != 0) {
             androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentText, titleVmTitleGetValue);
             this.contentText.setVisibility(titleTextVisibleAndVmTitleTitleView);
             this.dividerLine.setVisibility(titleTextVisibleAndVmTitleTitleView);
         }
  }

  @Override
  public final void onClicked(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    boolean dialogVmJavaLangObjectNull = false;
    // Copied to a local so that the null check and the call use the same object even if
    // setDialogVM runs on another thread.
    com.elsavia.basemodule.dialog.BaseDialogVM dialogVM = this.dialogVM;
    dialogVmJavaLangObjectNull = (dialogVM) != (null);

    // The ids come from the constructor. Id 1 is leftButton's listener and calls onPositiveClick,
    // and id 2 is rightButton's and calls onNegativeClick. With no view model set, the click does
    // nothing.
    switch(sourceId) {
      case 1: {
        if (dialogVmJavaLangObjectNull) {
          dialogVM.onPositiveClick();
        }
        break;
      }
      case 2: {
        if (dialogVmJavaLangObjectNull) {
          dialogVM.onNegativeClick();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
