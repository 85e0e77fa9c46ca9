package com.belrozo.videobox.ptapp;

/**
 * One choice of a region (data center) option list: its id, label and whether it is selected.
 */
public class CustomDCInfo {

    private final String id;
    private final String name;
    private boolean select;

    public CustomDCInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
