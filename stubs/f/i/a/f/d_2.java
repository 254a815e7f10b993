// Stand-in for the ShanYan (Chuanglan) one-click login SDK, obfuscated as f.i.a: the auth page UI config
// (ShanYanUIConfig) and its builder. Each builder setting is kept under the name the code calls it by;
// custom views keep their click listeners, and the two agreement links are kept by name.
package f.i.a.f;

import android.view.View;

import f.i.a.e.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    /** A view added to the auth page; clicks go to its listener when it has one. */
    public static final class CustomView {
        public final View view;
        public final boolean finishOnClick;
        public final boolean type;
        public final i_2 listener;

        CustomView(View view, boolean finishOnClick, boolean type, i_2 listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.type = type;
            this.listener = listener;
        }
    }

    public final Map<String, Object> settings;
    public final List<CustomView> customViews;

    d_2(a_2 builder) {
        settings = new HashMap<>(builder.settings);
        customViews = new ArrayList<>(builder.customViews);
    }

    public static class a_2 {
        final Map<String, Object> settings = new HashMap<>();
        final List<CustomView> customViews = new ArrayList<>();

        public a_2 a(View view, boolean finishOnClick, boolean type, i_2 listener) {
            customViews.add(new CustomView(view, finishOnClick, type, listener));
            return this;
        }

        public d_2 a() {
            return new d_2(this);
        }

        public a_2 a(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            settings.put("dialog", new Object[]{dialog, width, height, offsetX, offsetY, bottom});
            return this;
        }

        public a_2 a(boolean v) {
            settings.put("a(boolean)", v);
            return this;
        }

        public a_2 a(android.graphics.drawable.Drawable v) {
            settings.put("a(Drawable)", v);
            return this;
        }

        public a_2 a(int v) {
            settings.put("a(int)", v);
            return this;
        }

        public a_2 a(int v1, int v2) {
            settings.put("a(int,int)", new int[]{v1, v2});
            return this;
        }

        public a_2 a(int v1, int v2, int v3, int v4) {
            settings.put("a(int,int,int,int)", new int[]{v1, v2, v3, v4});
            return this;
        }

        public a_2 a(String s1, String s2, String s3, String s4, String s5) {
            settings.put("privacyText", new String[]{s1, s2, s3, s4, s5});
            return this;
        }

        public a_2 b(android.graphics.drawable.Drawable v) {
            settings.put("b(Drawable)", v);
            return this;
        }

        public a_2 b(int v1, int v2) {
            settings.put("b(int,int)", new int[]{v1, v2});
            return this;
        }

        public a_2 b(String name, String url) {
            settings.put("privacyOne", new String[]{name, url});
            return this;
        }

        public a_2 c(String v) {
            settings.put("c(String)", v);
            return this;
        }

        public a_2 c(android.graphics.drawable.Drawable v) {
            settings.put("c(Drawable)", v);
            return this;
        }

        public a_2 c(int v1, int v2) {
            settings.put("c(int,int)", new int[]{v1, v2});
            return this;
        }

        public a_2 d(int v) {
            settings.put("d(int)", v);
            return this;
        }

        public a_2 d(boolean v) {
            settings.put("d(boolean)", v);
            return this;
        }

        public a_2 d(String v) {
            settings.put("d(String)", v);
            return this;
        }

        public a_2 d(String name, String url) {
            settings.put("privacyTwo", new String[]{name, url});
            return this;
        }

        public a_2 e(int v) {
            settings.put("e(int)", v);
            return this;
        }

        public a_2 f(int v) {
            settings.put("f(int)", v);
            return this;
        }

        public a_2 g(int v) {
            settings.put("g(int)", v);
            return this;
        }

        public a_2 g(android.graphics.drawable.Drawable v) {
            settings.put("g(Drawable)", v);
            return this;
        }

        public a_2 j(boolean v) {
            settings.put("j(boolean)", v);
            return this;
        }

        public a_2 m(boolean v) {
            settings.put("m(boolean)", v);
            return this;
        }

        public a_2 w(boolean v) {
            settings.put("w(boolean)", v);
            return this;
        }

        public a_2 x(int v) {
            settings.put("x(int)", v);
            return this;
        }

        public a_2 z(int v) {
            settings.put("z(int)", v);
            return this;
        }

        public a_2 A(int v) {
            settings.put("A(int)", v);
            return this;
        }

        public a_2 J(int v) {
            settings.put("J(int)", v);
            return this;
        }

        public a_2 W(int v) {
            settings.put("W(int)", v);
            return this;
        }

        public a_2 X(int v) {
            settings.put("X(int)", v);
            return this;
        }

        public a_2 Y(int v) {
            settings.put("Y(int)", v);
            return this;
        }

        public a_2 Z(int v) {
            settings.put("Z(int)", v);
            return this;
        }
    }
}
