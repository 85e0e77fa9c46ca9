/*
 * Turns connectivity broadcasts into one of three network type codes and stores the code in a
 * static field shared by every instance. It then reports the code to an optional listener. On API
 * 23 and later it inspects the transports of the active network; earlier versions only check
 * whether an active network is available.
 */
package com.elsavia.personalmodule.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetStatusReceiver extends BroadcastReceiver {

  public static final int TYPE_NONE = 0;
  public static final int TYPE_WIFI = 1;
  public static final int TYPE_MOBILE = 2;

  /**
   * Static, so the last value written by any receiver instance is seen by all; it starts at 0, the
   * same as TYPE_NONE.
   */
  public static int networkType;

  public NetStatusListener listener;

  public void setListener(NetStatusListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    //检测网络情况

    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if(connectivityManager!=null){
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities=connectivityManager.getNetworkCapabilities(network);
        if(networkCapabilities!=null){
          // Wi-Fi is tested first, so a network with both transports counts as TYPE_WIFI; a
          // network with neither transport leaves networkType at its previous value.
          if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
            networkType=TYPE_WIFI;
          }else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)){
            networkType=TYPE_MOBILE;
          }
        }else{
          networkType=TYPE_NONE;
        }

      }
    } else {
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      // On this path any available active network is recorded as TYPE_MOBILE.
      if (info != null && info.isAvailable()) {
        info.getTypeName();
        networkType=TYPE_MOBILE;
      } else {
        networkType=TYPE_NONE;
      }
    }

    // The listener is called on every broadcast, even when the type is the same as before.
    if(listener != null){
      listener.onNetworkChanged(networkType);
    }
  }

  public interface NetStatusListener {
    void onNetworkChanged(int type);
  }

}
