package r5;

import android.content.Context;
import android.widget.Toast;

/** The meeting screens' short messages. A message for a screen that is gone is dropped. */
public class ToastUtils {

    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
