/*
 * An AlertDialog made by a nested builder, which gathers the title, message, content, up to two
 * buttons and cancelability, then applies them all in create. The builder copies its
 * vertical-option flag onto the dialog, and onStart reads it to turn the button row into a column.
 * Content is either a list built from an adapter, whose taps report the dialog and the row
 * position, or a custom view; when both are set, the adapter wins.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert of the meeting screens, built with ZMAlertDialogBuilder.
 */
public class ZMAlertDialog extends AlertDialog {

    /**
     * In the code here it is set only by the builder's create, before the dialog is shown.
     */
    private boolean verticalOptionStyle;

    /**
     * Protected, so dialogs come from the builder or from subclasses; a theme of 0 lets the base
     * class pick its default alert theme.
     */
    protected ZMAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * With the vertical option style the buttons stand one above the other.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Looked up at start, after the dialog's content has been built, so getButton can return
        // the button.
        View positive = getButton(BUTTON_POSITIVE);
        // Only a LinearLayout parent is reoriented. With no positive button, the row keeps its
        // layout even when a negative button exists.
        if (verticalOptionStyle && positive != null && positive.getParent() instanceof LinearLayout) {
            ((LinearLayout) positive.getParent()).setOrientation(LinearLayout.VERTICAL);
        }
    }

    public static class ZMAlertDialogBuilder {

        private final Context context;
        /**
         * Stays 0 until setTheme is called, and the dialog constructor takes 0 as a request for
         * the default theme.
         */
        private int theme;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener adapterListener;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Defaults to true, as a plain dialog does.
         */
        private boolean cancelable = true;
        private boolean verticalOptionStyle;

        public ZMAlertDialogBuilder(Context context) {
            this.context = context;
        }

        public ZMAlertDialogBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public ZMAlertDialogBuilder setTitle(int resId) {
            // The resource is resolved now, with the builder's context, and only the text is kept.
            return setTitle(context.getText(resId));
        }

        public ZMAlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ZMAlertDialogBuilder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public ZMAlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public ZMAlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * The listener receives the dialog and the tapped row position; the tap itself does not
         * dismiss the dialog.
         */
        public ZMAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener l) {
            this.adapter = adapter;
            this.adapterListener = l;
            return this;
        }

        public ZMAlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener l) {
            positiveText = context.getText(resId);
            positiveListener = l;
            return this;
        }

        public ZMAlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener l) {
            negativeText = context.getText(resId);
            negativeListener = l;
            return this;
        }

        /**
         * Setting a button again replaces both its text and its listener; a null listener still
         * shows the button.
         */
        public ZMAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) {
            positiveText = text;
            positiveListener = l;
            return this;
        }

        public ZMAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) {
            negativeText = text;
            negativeListener = l;
            return this;
        }

        public ZMAlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Takes effect when the dialog starts, not in create.
         */
        public ZMAlertDialogBuilder setVerticalOptionStyle(boolean vertical) {
            this.verticalOptionStyle = vertical;
            return this;
        }

        public ZMAlertDialog create() {
            // Built first so the list's click handler can capture it and pass it to the adapter
            // listener.
            final ZMAlertDialog dialog = new ZMAlertDialog(context, theme);
            dialog.verticalOptionStyle = verticalOptionStyle;
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // The adapter takes priority: when both an adapter and a view are set, the view is
            // ignored.
            if (adapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener((parent, v, position, id) -> {
                    if (adapterListener != null) {
                        adapterListener.onClick(dialog, position);
                    }
                });
                dialog.setView(list);
            } else if (view != null) {
                dialog.setView(view);
            }
            // A button appears only when its text was set; a listener on its own adds nothing.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Always applied, so the default true keeps the dialog cancellable unless
            // setCancelable(false) was called.
            dialog.setCancelable(cancelable);
            // Returned without being shown; the caller shows it.
            return dialog;
        }
    }
}
