/*
 * Holds the settings that a dialog builder collects before a dialog is created: texts, icon,
 * button labels and their click listeners, list data, custom views, theme and window options. Most
 * setters store their value exactly as given, null included, with no checks. setMessage,
 * setAdapter and setContentView also write the shared type field, and setType writes it directly.
 * Because all four share that one field, whichever of them runs last decides what getType returns.
 * setContentPadding is the only setter that builds a new object rather than storing its argument.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;

import androidx.annotation.ColorInt;

import us.zoom.androidlib.R;

class AlertDialogParams {

    private Context context;

    private CharSequence message;

    private CharSequence title;

    private Drawable icon;

    private boolean cancelable;

    /**
     * Starts at 0 and changes only through setDimAmount; no range is enforced here.
     */
    private float dimAmount = 0;

    @ColorInt
    private int backgroundColor = 0;

    /**
     * index of the checked item, -1 for none
     */
    private int checkedItem = -1;

    /**
     * Content kind code shared by setMessage, setAdapter, setContentView and setType. The
     * constructor starts it at 0; a non-null message makes it 1, an adapter makes it 2 and a
     * content view makes it 5.
     */
    private int type;

    private boolean isSingleChoice;

    private boolean checkable;

    private boolean checked;

    private ListAdapter adapter;

    private DialogInterface.OnDismissListener dismissListener;

    private CharSequence[] items;

    private DialogInterface.OnClickListener listListener;

    private String negativeButtonText;

    private String positiveButtonText;

    private String neutralButtonText;

    private DialogInterface.OnClickListener negativeButtonListener;

    private DialogInterface.OnClickListener positiveButtonListener;

    private DialogInterface.OnClickListener neutralButtonListener;

    private ZMAlertDialog customDialog;

    private View contentView;

    private boolean viewSpacingSpecified;

    private boolean titleShown = false;

    private boolean messageShown = false;

    /**
     * Default theme resource, used until setTheme replaces it.
     */
    private int theme = R.style.ZMDialog_Material;

    private View customView;

    private int layoutId = 0;

    /**
     * Stays null until setContentPadding is called, so callers of getContentPadding must handle
     * null.
     */
    private ContentPadding contentPadding;

    /**
     * Defaults to true; only setCancelOnTouchOutside changes it.
     */
    private boolean cancelOnTouchOutside = true;


    /**
     * The context is kept as given. cancelable starts as true and type as 0, so params with
     * nothing else set report a cancelable type-0 dialog.
     */
    AlertDialogParams(Context context) {
        this.context = context;
        this.cancelable = true;

        this.type = 0;
    }
    public DialogInterface.OnClickListener getNegativeButtonListener() {
        return negativeButtonListener;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener negativeButtonListener) {
        this.negativeButtonListener = negativeButtonListener;
    }

    public DialogInterface.OnClickListener getPositiveButtonListener() {
        return positiveButtonListener;
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener positiveButtonListener) {
        this.positiveButtonListener = positiveButtonListener;
    }

    public DialogInterface.OnClickListener getNeutralButtonListener() {
        return neutralButtonListener;
    }

    public void setNeutralButtonListener(DialogInterface.OnClickListener neutralButtonListener) {
        this.neutralButtonListener = neutralButtonListener;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNeutralButtonText(String neutralButtonText) {
        this.neutralButtonText = neutralButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNeutralButtonText() {
        return neutralButtonText;
    }

    public Context getContext() {
        return context;
    }

    public boolean isTitleShown() {
        return titleShown;
    }

    public void setTitleShown(boolean titleShown) {
        this.titleShown = titleShown;
    }

    public boolean isMessageShown() {
        return messageShown;
    }

    public void setMessageShown(boolean messageShown) {
        this.messageShown = messageShown;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * Example: with type 0, setMessage("Hi") gives type 1, and setMessage(null) then returns it to
     * 0. If setAdapter ran first (type 2), setMessage(null) leaves 2, but setMessage("Hi") still
     * overwrites it with 1.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (message != null) {
            type = 1;
        } else {
            // Only a type that this method set is undone, so clearing the message never discards a
            // list (2) or content view (5) choice.
            if (type == 1) {
                type = 0;
            }
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCustomDialog(ZMAlertDialog customDialog) {
        this.customDialog = customDialog;
    }

    public ZMAlertDialog getCustomDialog() {
        return customDialog;
    }

    public int getType() {
        return type;
    }

    /**
     * Overwrites whatever setMessage, setAdapter or setContentView chose, with no range check.
     */
    public void setType(int type) {
        this.type = type;
    }

    /************** List *******************************/

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Marks the params as a list (type 2) even when adapter is null. A later setMessage with
     * non-null text, or a later setContentView, replaces that type.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        this.type = 2;
    }

    public void setListListener(DialogInterface.OnClickListener listListener) {
        this.listListener = listListener;
    }

    public DialogInterface.OnClickListener getListListener() {
        return listListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
    }

    public CharSequence[] getItems() {
        return items;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    public void setSingleChoice(boolean isSingleChoice) {
        this.isSingleChoice = isSingleChoice;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Sets type 5 even for a null view and follows the same rule as setAdapter: the type-setting
     * call that runs last wins.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        this.type = 5;
    }

    public boolean isViewSpacingSpecified() {
        return viewSpacingSpecified;
    }

    public void setViewSpacingSpecified(boolean viewSpacingSpecified) {
        this.viewSpacingSpecified = viewSpacingSpecified;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Each call builds a fresh ContentPadding instead of changing the old one, so an instance
     * returned earlier by getContentPadding keeps its old values.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentPadding = new ContentPadding();
        contentPadding.left = left;
        contentPadding.top = top;
        contentPadding.right = right;
        contentPadding.bottom = bottom;
    }

    public ContentPadding getContentPadding() {
        return contentPadding;
    }

    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Four package-visible int fields that readers in this package access directly; values are
     * kept as given, negatives included.
     */
    public static class ContentPadding {
        int left;
        int right;
        int top;
        int bottom;
    }
}
