/*
 * Forwards errors and user context from JavaScript to the crash reporting library's CrashReport
 * API. Each method wraps its call in a try block and only prints failures, so JavaScript never
 * receives an error. postException wraps the message in a new Throwable and reports it against a
 * Thread object that is created on first use, never started, and reused afterwards.
 */
package com.lantanex.app.lanlan.modules;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.bugly.crashreport.CrashReport;

@ReactModule(name = "CrashModule")
public class CrashModule extends ReactContextBaseJavaModule {

	private Context mContext;
	private Thread mThread;

	public CrashModule(ReactApplicationContext reactContext) {
		super(reactContext);
		mContext = reactContext;
	}

	@Override
	public String getName() {
		return "CrashModule";
	}
	
	@ReactMethod
	public  void postException(String message){
		try {
			if (mThread == null) {
				mThread = new Thread();
			}
			CrashReport.postCatchedException(new Throwable(message), mThread);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@ReactMethod
	public  void setParams(String key,String value){
		try {
			CrashReport.putUserData(mContext, key, value);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@ReactMethod
	public  void setUserId(String id){
		try {
			CrashReport.setUserId(id);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@ReactMethod
	public  void setUserScene(int tag){
		try {
			CrashReport.setUserSceneTag(mContext, tag);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
