/*
 * Shows a full-width, focusable popup listing the given languages. When the adapter reports a
 * click, every bean whose key equals the clicked key is marked selected and all others are
 * cleared. The list is then refreshed, the listener gets the key and value, and the popup closes.
 * The marks are written into the caller's LangBean objects, so a popup built later from the same
 * list shows the last choice. type is only stored, for callers to read.
 */
package popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.common.entity.LangBean;
import com.elsavia.meetingsdk.view.adapter.LanguageAdapter;

import java.util.ArrayList;

/**
 * The list of subtitle languages at the bottom of the screen; type 1 the spoken language, 2 the
 * translation. Picking one marks it, tells the listener and closes the list.
 */
public class LanguagePopupWindow extends PopupWindow {

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String key, String value);
    }

    public final int type;

    public LanguagePopupWindow(Activity activity, ArrayList<LangBean> languages, int type,
                               OnLanguageSelectedListener listener) {
        super(activity);
        this.type = type;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(Color.WHITE);
        LanguageAdapter adapter = new LanguageAdapter(activity, languages);
        adapter.setListener((key, value) -> {
            for (LangBean bean : languages) {
                // Each bean's mark is overwritten, so any earlier selection is cleared in the same
                // pass.
                bean.setSelected(key.equals(bean.getKey()));
            }
            adapter.notifyDataSetChanged();
            listener.onLanguageSelected(key, value);
            // Dismissal comes after the listener, so the listener runs while the popup is still
            // showing.
            dismiss();
        });
        list.setAdapter(adapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
