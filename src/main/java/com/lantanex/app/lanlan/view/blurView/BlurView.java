/*
 * Builds the blur view from a context alone, passing null as the base class's second constructor
 * argument.
 */
package com.lantanex.app.lanlan.view.blurView;

import android.content.Context;

import f.p.a.b.f_2;

public class BlurView extends f_2 {

    public BlurView(Context context) {
        super(context, null);
    }
}
