package us.zoom.androidlib.app;

import androidx.fragment.app.Fragment;

/** Base fragment of the meeting screens that are not dialogs. */
public class ZMFragment extends Fragment {
}
