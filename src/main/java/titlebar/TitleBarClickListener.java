package titlebar;

/**
 * Clicks on the unified login's TitleBar; set, it replaces the default back press.
 */
public interface TitleBarClickListener {
    void onBackClick();

    void onRightClick();
}
