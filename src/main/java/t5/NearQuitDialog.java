package t5;

import android.content.Context;

/** The notice that the meeting is about to end at its time limit; confirming leaves at once. */
public class NearQuitDialog extends TimeLimitDialog {

    public interface Callback {
        void onConfirm(String data);

        void onCancel();
    }

    private Callback quitCallback;

    public NearQuitDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setCallback(Callback callback) {
        quitCallback = callback;
    }

    @Override
    protected void onConfirmClick() {
        if (quitCallback != null) {
            quitCallback.onConfirm(contentView.getText().toString());
        }
    }

    @Override
    protected void onCancelClick() {
        if (quitCallback != null) {
            quitCallback.onCancel();
        }
    }
}
