package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * Share start callback.
 */
public interface ShareStartCallback {
    /**
     * Check the necessary permissions.
     */
	boolean	checkPermissions(Context context, List<ActionItem> list);
    /**
     * When the share view is ready.
     */
	void	onActivityReady(Activity activity);
}
