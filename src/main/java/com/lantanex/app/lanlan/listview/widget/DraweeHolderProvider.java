/*
 * A single-method interface for objects that expose a Fresco drawee holder with a generic
 * hierarchy.
 */
package com.lantanex.app.lanlan.listview.widget;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeHolder;

public interface DraweeHolderProvider {
    public DraweeHolder<GenericDraweeHierarchy> getHolder();
}
