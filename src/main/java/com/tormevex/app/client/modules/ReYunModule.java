/*
 * Forwards JavaScript calls one to one to static methods of the Tracking SDK, logging each call
 * and its arguments under the ReactNativeJS tag first. Apart from the stored context, the module
 * keeps no state, so the order of calls is left to the Tracking SDK.
 */
package com.tormevex.app.client.modules;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.reyun.tracking.sdk.Tracking;

@ReactModule(name = "ReYunModule")
public class ReYunModule extends ReactContextBaseJavaModule  {
	
	private final static String  TAG = "ReactNativeJS";

	private Context mContext;
	
	public ReYunModule(ReactApplicationContext context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public String getName() {
		return "ReYunModule";
	}
	
	@ReactMethod
	public void initWithKeyAndChannelId(String channelID) {
		Log.i(TAG,"ReYunModule initWithKeyAndChannelId:"+channelID);
		Tracking.initWithKeyAndChannelId(getCurrentActivity().getApplication(), "YOUR_REYUN_APP_KEY", channelID);
	}
    
    @ReactMethod
    public void setDebugMode(boolean isDebug) {
    	Log.i(TAG,"ReYunModule setDebugMode:"+isDebug);
    	Tracking.setDebugMode(isDebug);
    }
    
    @ReactMethod
    public void setEncrypte(boolean isEncrypte) {
    	Log.i(TAG,"ReYunModule setEncrypte:"+isEncrypte);
    	Tracking.setEncrypt(isEncrypte);
    }
    
    @ReactMethod
    public void setRegisterWithAccountID(String userID) {
    	Log.i(TAG,"ReYunModule setRegisterWithAccountID:"+userID);
    	Tracking.setRegisterWithAccountID(userID);
    }
    
    @ReactMethod
    public void setLoginSuccessBusiness(String userID) {
    	Log.i(TAG,"ReYunModule setLoginSuccessBusiness:"+userID);
    	Tracking.setLoginSuccessBusiness(userID);
    }
    
    @ReactMethod
    public void setOrder(String orderID,String pay,float total) {
    	Log.i(TAG,"ReYunModule setOrder:"+orderID+"    "+pay+"  "+total);
    	Tracking.setOrder(orderID, pay, total);
    }
    
    @ReactMethod
    public void setPayment(String orderID,String payType,String pay,float total) {
    	Log.i(TAG,"ReYunModule setPayment:"+orderID+"  "+payType+"  "+pay+"  "+total );
    	// Takes the same order ID, amount string and float total as setOrder, plus a payment type
    	// string.
    	Tracking.setPayment(orderID, payType, pay, total);
    }
    
    @ReactMethod
    public void setEvent(String eventName) {
    	Log.i(TAG,"ReYunModule setEvent:"+eventName);
    	Tracking.setEvent(eventName);
    }
    
    @ReactMethod
    public void exitSdk() {
    	Log.i(TAG,"ReYunModule exitSdk");
    	Tracking.exitSdk();
    }
	
}
