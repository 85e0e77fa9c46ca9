package f7;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/** The tip shown when a Bluetooth headset connects or disconnects during the meeting. */
public class BluetoothHelper extends AppCompatDialog {
    private final TextView textView;

    private BluetoothHelper(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setPadding(40, 30, 40, 30);
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }

    public static BluetoothHelper create(Context context) {
        return new BluetoothHelper(context);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setMessage(String text) {
        setText(text);
    }

    /** Closes the tip for good. */
    public void release() {
        dismiss();
    }
}
