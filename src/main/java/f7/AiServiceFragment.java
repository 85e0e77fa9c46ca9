package f7;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The AI service panel (subtitles, translation, transcription: AIServiceView) as a popup. */
public class AiServiceFragment extends PopupWindow {

    /** landscape: the panel sits at the side, full height is given; else it is height tall at the bottom. */
    public AiServiceFragment(Activity activity, View content, boolean landscape, int height) {
        super(content, landscape ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        setOutsideTouchable(true);
    }

    public View getAiServiceView() {
        return getContentView();
    }
}
