/*
 * Holds a waiting-room query result: a list of account entries, an int scene code and a flag
 * telling whether the waiting room is on. All three are plain fields with getters and setters.
 */
package com.elsavia.common.entity;

import java.io.Serializable;
import java.util.List;

public class QueryWaitingRoomEntity implements Serializable {

    /**
     * accountList : []
     * scene : 1
     * waitingRoom : true
     */

    private List<AccountListBean> accountList;
    private int scene;
    private boolean waitingRoom;

    /**
     * Returns the stored list as is. It is null until set, and an empty list means no accounts are
     * waiting.
     */
    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountListBean> accountList) {
        this.accountList = accountList;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isWaitingRoom() {
        return waitingRoom;
    }

    public void setWaitingRoom(boolean waitingRoom) {
        this.waitingRoom = waitingRoom;
    }

}
