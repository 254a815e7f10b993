/*
 * Called by the popup view right after it shows its window, and sends a SHOW event for the view's
 * tag to JavaScript, printing and swallowing any emitter failure.
 */
package com.lantanex.app.lanlan.view;

import com.facebook.react.uimanager.events.RCTEventEmitter;

class PopupShowListener implements  PopupWindowView.OnShowListener {
	final PopupWindowManager manager;
	final RCTEventEmitter emitter;
	final PopupWindowView view;

	PopupShowListener(PopupWindowManager manager, RCTEventEmitter emitter, PopupWindowView view) {
			this.manager = manager;
			this.emitter = emitter;
			this.view = view;
	}

	public void onShow() {
		try {
			this.emitter.receiveEvent(this.view.getId(), "SHOW", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
