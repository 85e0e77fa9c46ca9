package util;

import java.util.ArrayList;
import java.util.List;

import model.RegionItem;

/**
 * The regions the unified login offers for a phone number, with their dialing codes and the length
 * of a mobile number there (the limit put on the phone field).
 */
public class RegionUtils {

    /** A fresh list on each call, so one picker's selection mark does not show in another. */
    public static List<RegionItem> getRegionList() {
        List<RegionItem> list = new ArrayList<>();
        list.add(new RegionItem("中国大陆", "+86", 11));
        list.add(new RegionItem("中国香港", "+852", 8));
        list.add(new RegionItem("中国澳门", "+853", 8));
        list.add(new RegionItem("中国台湾", "+886", 9));
        return list;
    }

    /** -1 (no limit) for no region. */
    public static int getPhoneLength(RegionItem region) {
        return region == null ? -1 : region.getPhoneLength();
    }

    /** By dialing code, "+86" or "86"; -1 (no limit) for a code not in the list. */
    public static int getPhoneLengthByCode(String code) {
        for (RegionItem region : getRegionList()) {
            if (region.getDialingCode().equals(code) || region.getDialingCode().equals("+" + code)) {
                return region.getPhoneLength();
            }
        }
        return -1;
    }
}
