/*
 * Passes values saved in SharedPreferences to JavaScript through callbacks. getSchemeData sends
 * the query string of a saved scheme URI, and getPushData sends saved push content and extend
 * strings. Push data is cleared on every read. Scheme data is cleared unless its query contains
 * vvPay, so such a link can be read again.
 */
package com.tormevex.app.client.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = "SchemeDataModule")
public class SchemeDataModule extends ReactContextBaseJavaModule {
	
	private final static String  TAG = "ReactNativeJS";

	private Callback mCallback;
	
	public SchemeDataModule(ReactApplicationContext context) {
		super(context);
	}
	
	@Override
	public String getName() {
		return "SchemeDataModule";
	}
	
	@ReactMethod
	public void getSchemeData(Callback c) {
		mCallback = c;
		// A missing key reads as an empty string; the callback then gets an empty string and the
		// store is left unchanged.
		SharedPreferences sp = getReactApplicationContext().getSharedPreferences("schemeData", Context.MODE_PRIVATE);
		String schemeData = sp.getString("schemeData", "");
		if(schemeData.equals("")){
			c.invoke("");
			return;
		}
		Uri uri = Uri.parse(schemeData);
		String vvParams = "";
		// With no query in the URI, vvParams stays empty.
		if(uri != null && uri.getQuery() != null){
			vvParams = uri.getQuery();
		}
		
		// Both branches send the same value and differ only in clearing. A query of vvPay=1 is
		// kept for the next read, while id=5 is cleared once it has been sent.
		if(vvParams.contains("vvPay")){
			if(vvParams.equals("")){
				c.invoke(vvParams);
			}else{
				c.invoke(vvParams);
			}
		}else{
			sp.edit().clear().apply();
			if(vvParams.equals("")){
				c.invoke(vvParams);
			}else{
				c.invoke(vvParams);
			}
		}
		
	}
	
	@ReactMethod
	public void getPushData(Callback c) {
		SharedPreferences sp = getReactApplicationContext().getSharedPreferences("pushSchemeData", Context.MODE_PRIVATE);
		String content = sp.getString("content", "");
		String extend = sp.getString("extend", "");
		Log.i(TAG, "=======================getPushData : urlstr: "+extend);
		// Clearing before invoking means each push payload reaches JavaScript once. Missing keys
		// arrive as empty strings.
		sp.edit().clear().apply();
		c.invoke(content, extend);
	}
	
}
