package model;

/**
 * One row of the region picker of the unified login: the region's name, its dialing code ("+86")
 * and the length of a mobile number there. The selection mark lives here, not in the adapter.
 */
public class RegionItem {
    private final String region;
    private final String dialingCode;
    private final int phoneLength;
    private boolean selected;

    public RegionItem(String region, String dialingCode, int phoneLength) {
        this.region = region;
        this.dialingCode = dialingCode;
        this.phoneLength = phoneLength;
    }

    public String getRegion() {
        return region;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public int getPhoneLength() {
        return phoneLength;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
