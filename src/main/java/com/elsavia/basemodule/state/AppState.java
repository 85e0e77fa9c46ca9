/*
 * Lazily created single holder for one int state value, which stays -1 until setStateValue is
 * called.
 */
package com.elsavia.basemodule.state;

public class AppState {
    public static AppState instance;

    public int stateValue = -1;

    private AppState(){

    }

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setStateValue(int value){
        this.stateValue = value;
    }
}
