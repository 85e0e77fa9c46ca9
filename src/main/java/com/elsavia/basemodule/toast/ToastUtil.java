/*
 * Shows text in a custom-layout toast near the top of the screen. One shared Toast is kept, so a
 * new message cancels the previous one instead of queuing behind it.
 */
package com.elsavia.basemodule.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.util.DensityUtils;

public class ToastUtil {
    private static Toast toast;

    @SuppressLint({"ShowToast", "InflateParams"})
    public static void showToast(Context context, String content, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, content, duration);
        View toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView textView = toastView.findViewById(R.id.custom_toast_title);
        textView.setText(content);
        toast.setView(toastView);
        // Top and horizontally centered, pushed down 196dp, converted to pixels for the device
        // density.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(context, 196));
        toast.show();
    }

    /**
     * Hides the current toast, if one was ever created.
     */
    public static void cancelToast(){
    	if(toast!=null){
    		toast.cancel();
    	}
    	
    }
}
