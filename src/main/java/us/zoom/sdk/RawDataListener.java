/*
 * Declares callbacks for raw video frames and for raw data switching on or off.
 */
package us.zoom.sdk;

public interface RawDataListener {
   void onRawDataFrame(RawVideoFrame2 frame);

   void onRawDataStateChanged(RawDataListener.RawDataState state);

   public static enum RawDataState {
      RawData_On,
      RawData_Off;
   }
}
