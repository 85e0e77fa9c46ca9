/*
 * Holds one switch value as a String; its getter returns that String unchanged.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class SendCameraBean {

   private String switchCamera;

   public String isSwitchCamera() {
      return switchCamera;
   }

   public void setSwitchCamera(String switchCamera) {
      this.switchCamera = switchCamera;
   }
}
