/*
 * Holds two boolean flags exposed only through getters; nothing in the class assigns them, so both
 * read false.
 */
package com.belrozo.videobox.common.state;

public class StateFlags {
  private boolean firstFlag;
  private boolean secondFlag;

  public boolean isFirstFlag() {
    return this.firstFlag;
  }

  public boolean isSecondFlag() {
    return this.secondFlag;
  }
}
