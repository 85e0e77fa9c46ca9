package com.elsavia.meetingsdk.entity;

/** From the whiteboard page: a state change (type "endCollab", "exitCollab", ...) and its loading. */
public class WhiteBoardStateBean {
    private String type;
    private boolean isLoading;
    private boolean isLoadingFailed;

    public String getType() {
        return type;
    }

    public boolean isIsLoading() {
        return isLoading;
    }

    public boolean isIsLoadingFailed() {
        return isLoadingFailed;
    }
}
