// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk), which is not served on Maven
// Central and needs a SIM and the carrier network. The app calls the SDK's types by these short names.
package com.chuanglan.shanyan_sdk.f;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ShanYanUIConfig: the look of the authorization page. The builder (a_2) records every setting by
 * the name the app calls it with; the custom views, agreement links and loading view are kept typed.
 */
public class c_2 {
    public final Map<String, Object> settings = new LinkedHashMap<>();
    public final List<View> customViews = new ArrayList<>();
    public final List<b_2> privacy = new ArrayList<>();
    public View loadingView;

    public static class a_2 {
        private final c_2 config = new c_2();

        private a_2 set(String name, Object... values) {
            config.settings.put(name, values.length == 1 ? values[0] : values);
            return this;
        }

        public a_2 s(boolean v) { return set("s", v); }
        public a_2 s(int v) { return set("s.int", v); }
        public a_2 q(int v) { return set("q", v); }
        public a_2 r(int v) { return set("r", v); }
        public a_2 r(boolean v) { return set("r.bool", v); }
        public a_2 t(int v) { return set("t", v); }
        public a_2 t(boolean v) { return set("t.bool", v); }
        public a_2 u(int v) { return set("u", v); }
        public a_2 u(boolean v) { return set("u.bool", v); }
        public a_2 v(int v) { return set("v", v); }
        public a_2 v(boolean v) { return set("v.bool", v); }
        public a_2 w(int v) { return set("w", v); }
        public a_2 w(boolean v) { return set("w.bool", v); }
        public a_2 x(int v) { return set("x", v); }
        public a_2 x(boolean v) { return set("x.bool", v); }
        public a_2 y(int v) { return set("y", v); }
        public a_2 y(boolean v) { return set("y.bool", v); }
        public a_2 z(int v) { return set("z", v); }
        public a_2 z(boolean v) { return set("z.bool", v); }
        public a_2 A(int v) { return set("A", v); }
        public a_2 B(int v) { return set("B", v); }
        public a_2 C(int v) { return set("C", v); }
        public a_2 D(int v) { return set("D", v); }
        public a_2 aj(String v) { return set("aj", v); }
        public a_2 ak(String v) { return set("ak", v); }
        public a_2 a(Typeface v) { return set("a.typeface", v); }
        public a_2 a(Drawable v) { return set("a.drawable", v); }
        public a_2 b(Drawable v) { return set("b.drawable", v); }
        public a_2 c(Drawable v) { return set("c.drawable", v); }
        public a_2 e(int a, int b) { return set("e", a, b); }
        public a_2 f(int a, int b) { return set("f", a, b); }
        public a_2 p(String a, String b) { return set("p", a, b); }
        public a_2 b(String a, String b, String c, String d, String e) { return set("b.texts", a, b, c, d, e); }

        public a_2 g(List<b_2> links) {
            config.privacy.clear();
            config.privacy.addAll(links);
            return this;
        }

        public a_2 b(View loading) {
            config.loadingView = loading;
            return this;
        }

        /** A custom view on the page; the flags and the click interface are not used here. */
        public a_2 a(View view, boolean a, boolean b, Object clickInterface) {
            config.customViews.add(view);
            return this;
        }

        public c_2 gl() {
            return config;
        }
    }
}
