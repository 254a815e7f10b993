/*
 * Forwards a popup window's dismissal to JavaScript as a DISMISS event on the host view's tag; any
 * emitter exception is printed and swallowed, so dismissal itself never fails.
 */
package com.lantanex.app.lanlan.view;

import android.widget.PopupWindow;

import com.facebook.react.uimanager.events.RCTEventEmitter;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final PopupWindowManager manager;
	final RCTEventEmitter emitter;
	final PopupWindowView view;

	PopupDismissListener(PopupWindowManager manager, RCTEventEmitter emitter, PopupWindowView view) {
			this.manager = manager;
			this.emitter = emitter;
			this.view = view;
	}
	public void onDismiss() {
			try {
				this.emitter.receiveEvent(this.view.getId(), "DISMISS", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
