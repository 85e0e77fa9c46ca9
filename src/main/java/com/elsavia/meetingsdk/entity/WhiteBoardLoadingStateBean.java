/*
 * Holds two separate whiteboard loading flags, both false by default; nothing keeps them
 * exclusive, so loading and failed can both be true at once.
 */
package com.elsavia.meetingsdk.entity;

public class WhiteBoardLoadingStateBean {

    private boolean isLoading;
    private boolean isLoadingFailed;

    public boolean isIsLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isIsLoadingFailed() {
        return isLoadingFailed;
    }

    public void setIsLoadingFailed(boolean isLoadingFailed) {
        this.isLoadingFailed = isLoadingFailed;
    }
}
