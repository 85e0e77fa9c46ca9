package com.elsavia.cloudmeetingsdk.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.cloudmeetingsdk.R;

public class ToastUtil {

    static Toast tipToast;
    static Toast customToast;

    public static Toast showCustomToast(Context context, String text, int duration) {
        if (customToast != null) {
            customToast.cancel();
        }

        customToast = Toast.makeText(context, text, duration);
        View toastView = LayoutInflater.from(context).inflate(R.layout.ifly_custom_toast, null);
        TextView titleView = toastView.findViewById(R.id.custom_toast_title);
        titleView.setText(text);
        customToast.setView(toastView);
        customToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(context, 196f));
        return customToast;
    }
    @SuppressLint("NewApi")
    public static void showTipToast(Context context,String msg,int resId){
        if (tipToast==null){
            tipToast= Toast.makeText(context,msg,Toast.LENGTH_SHORT);
        }
        tipToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,10);
        View view= LayoutInflater.from(context).inflate(R.layout.ifly_layout_l1meet,null);
        TextView tipText=view.findViewById(R.id.tv_tips);
        tipText.setText(msg);
        tipToast.setView(view);
        ImageView tipImg=view.findViewById(R.id.img_tips);
        if (resId==0){
            tipImg.setVisibility(View.GONE);
        }else{
            tipImg.setVisibility(View.VISIBLE);
        }
        tipImg.setImageResource(resId);
        tipToast.show();

    }

}
