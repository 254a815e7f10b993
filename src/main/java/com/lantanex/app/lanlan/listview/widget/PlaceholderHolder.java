/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lantanex.app.lanlan.listview.widget;

class PlaceholderHolder {
}
