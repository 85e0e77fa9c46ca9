package us.zoom.androidlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/** The country this device is in, and the calling code of a country. */
public final class CountryCodeUtil {

    private CountryCodeUtil() {
    }

    /**
     * The upper-case ISO code of the SIM's country, else of the network's, else of the default
     * locale; null when none is known.
     */
    @Nullable
    public static String getIsoCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        if (StringUtil.isEmptyOrNull(iso) && tm != null) {
            iso = tm.getNetworkCountryIso();
        }
        if (StringUtil.isEmptyOrNull(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return StringUtil.isEmptyOrNull(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The calling code without '+' ("44" for GB); "" for an unknown country. */
    public static String getCallingCode(String isoCountryCode) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(isoCountryCode.toUpperCase(Locale.US));
        return code == 0 ? "" : String.valueOf(code);
    }
}
