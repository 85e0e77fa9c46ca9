package inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only ASCII letters and digits in: an insertion holding any other character is dropped whole.
 */
public class AlphaNumFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.subSequence(start, end).toString().matches("[a-zA-Z0-9]*") ? null : "";
    }
}
