/*
 * Supplies configuration constants and device and channel lookups to JavaScript. The constant map
 * is static and built once: fixed defaults first, then the channel flag, then every key from an
 * optional JSON file in external storage. File values override the defaults, and JSON arrays
 * become String arrays. getConstants and the static isDebug both trigger that load, so whichever
 * runs first fills the map. setIsEmu and initChannelConf write into the same map and assume it
 * already exists.
 */
package com.lantanex.app.lanlan.modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.tormevex.app.client.modules.JsonFileUtil;
import com.lantanex.app.lanlan.helper.ChannelUtils;
import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;
import com.lantanex.app.lanlan.lifecycle.Logger;
import app.shuzilm.ShuzilmManager;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@ReactModule(name = "ConfModule")
public class ConfModule extends ReactContextBaseJavaModule {

	private static final String TAG = "ConfModule";
	/**
	 * Set only from an IS_DEBUG key in the config file; it stays false otherwise.
	 */
	private static boolean isDebug;
	/**
	 * Shared by all instances; null until the first load.
	 */
	private static Map<String, Object> mConstants;

	/**
	 * Public and static, and written by the React method of the same name.
	 */
	public static boolean canScreenShotSwitch = true;
	private static void initConstants(Context context) {
		// Returns early once the map exists, so the defaults are set at most once per process.
		if (mConstants != null) {
			return;
		}
		mConstants = MapBuilder.newHashMap();
		mConstants.put("SERVER_ID", 1002);
		mConstants.put("NAME", "");
		mConstants.put("SDKINIT", new String[]{"http://sdk-config.example/app/SdkInit"});
		mConstants.put("TIM_SDK_ID", 0);
		mConstants.put("APP_ID", AndroidUtilsModule.getAppId(context));
		mConstants.put("APP_KEY", AndroidUtilsModule.getAppKey(context));
		mConstants.put("IS_SHOW_SERVER_CHOOSE", false);

		mConstants.put("X86", EmulatorDetector.isX86Device(context));
	}

	private static void readConfigFile(Context context) {
		// Only the first call does any work. The map is created right after this check, so later
		// calls return even if the file was absent or failed to parse.
		if (mConstants != null) {
			return;
		}
		initConstants(context);
		// Added after the defaults and before the file, so a CHANNEL_CHANGE_FLAG key in the file
		// overrides it.
		mConstants.put("CHANNEL_CHANGE_FLAG", ChannelUtils.getChannelFlag());

		try {
			File file = getConfigFile();
			if (file == null) {
				return;
			}
			JSONObject jsonObject = JsonFileUtil.readJsonObject(file);
			if (jsonObject == null) {
				return;
			}
			Log.i(TAG, "read config file:" + file.getAbsolutePath());
			Iterator<String> keyInter = jsonObject.keys();
			if (keyInter == null) {
				return;
			}
			while (keyInter.hasNext()) {
				String key = keyInter.next();
				Object jsonValue = jsonObject.get(key);
				Log.i(TAG, key + "==>" + jsonValue);
				Object value;
				// Array elements are read with getString, so [1, 2] becomes {"1", "2"}; all other
				// values are stored as their JSON types.
				if (jsonValue instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) jsonValue;
					String[] arr = new String[jsonArray.length()];
					int i = 0;
					for (final int len = arr.length; i < len; i++) {
						arr[i] = jsonArray.getString(i);
					}
					value = arr;
				} else {
					value = jsonValue;
				}
				// A key that repeats a default replaces that default.
				mConstants.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The check runs even when no file was read. A non-boolean value makes the cast throw; the
		// exception is caught and isDebug stays false.
		if (mConstants.containsKey("IS_DEBUG")) {
			try {
				isDebug = (boolean) mConstants.get("IS_DEBUG");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static File getConfigFile() {
		try {
			File file;
			// Only the root of external storage is searched for the listed names.
			String[] paths = {"com.tormevex.app.client.conf.txt"};
			for (String path : paths) {
				file = new File(Environment.getExternalStorageDirectory(), path);
				if (file.exists() && file.isFile()) {
					return file;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ConfModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public Map<String, Object> getConstants() {
		// Loading here builds the map that the mutating React methods expect to find afterwards.
		readConfigFile(getReactApplicationContext());
		return mConstants;
	}

	@Override
	public String getName() {
		return TAG;
	}

	@ReactMethod
	public void setIsEmu() {
		// Requires getConstants or isDebug to have run first, since mConstants is null until then.
		mConstants.put("Emu", EmulatorDetector.isEmulator(getReactApplicationContext()));
	}

	@ReactMethod
	public void getShuzilmDeviceId(Promise promise) {
		String channel = ChannelUtils.getApkChannelInfo(getReactApplicationContext());
		// The promise is handed to ShuzilmManager rather than resolved here.
		ShuzilmManager.fetchDeviceId(getReactApplicationContext(), channel, AndroidUtilsModule.getAppId(getReactApplicationContext()), promise);
	}

	@ReactMethod
	public void getDeviceId(Promise promise) {
		promise.resolve(ChannelUtils.getDeviceId(getReactApplicationContext()));
	}

	public static boolean isDebug(android.content.Context context) {
		readConfigFile(context);
		// Also passes the flag to Logger each time it is queried.
		Logger.setDebug(isDebug);
		return isDebug;
	}

	@ReactMethod
	public void getSmAntiFraudDeviceId(Promise promise) {
		// DeviceIdTask runs on the UI thread and receives the promise.
		UiThreadUtil.runOnUiThread(new DeviceIdTask(this, promise));
	}

	@ReactMethod
	public void initChannelConf(Promise promise) {
		String channel = ChannelUtils.getApkChannelInfo(getReactApplicationContext());
		// Stores the channel in the shared map, so this method also needs the map to be loaded
		// first.
		mConstants.put("CHANNEL", channel);
		promise.resolve(channel);
	}

	@ReactMethod
	public void getIMEIValue(Promise promise) {
		promise.resolve(RNDeviceModule.getIMEI(getReactApplicationContext()));
	}

	@ReactMethod
	public void getUniqueIdValue(Promise promise) {
		promise.resolve(Settings.Secure.getString(getReactApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	@ReactMethod
	public void canScreenShotSwitch(boolean canScreenShotSwitch) {
		Log.i(TAG, "canScreenShotSwitch:" + canScreenShotSwitch);
		// The static field changes at once, while the UI change is posted to the UI thread through
		// ScreenShotSwitchTask.
		ConfModule.canScreenShotSwitch = canScreenShotSwitch;
		UiThreadUtil.runOnUiThread(new ScreenShotSwitchTask(this, canScreenShotSwitch));
	}

	@ReactMethod
	public void getCopyH5ChannelInfo(Promise promise) {
		String scId = "";
		String appId = "";
		try {
			ClipboardManager clipboard = (ClipboardManager) getReactApplicationContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Expects the first clip item to be Base64 text of a JSON object with scId and,
			// optionally, gameId, which is returned as appId.
			if (clipboard.hasPrimaryClip()) {
				ClipData clip = clipboard.getPrimaryClip();
				ClipData.Item item = clip.getItemAt(0);
				String channelinfoBease64 = item.getText().toString();
				String channelinfo = new String(Base64.decode(channelinfoBease64, Base64.NO_WRAP));
				if (!TextUtils.isEmpty(channelinfo)) {
					JSONObject jsonObject = new JSONObject(channelinfo);
					scId = jsonObject.getString("scId");
					try {
						// The clipboard is emptied only when gameId is also present; with scId
						// alone the clip stays.
						appId = jsonObject.getString("gameId");
						// 清除当前的已复制信息
						clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
					} catch (Exception e1) {
					}
				}
			}
		} catch (Exception e) {
		}
		// Any failure, such as a non-text clip, bad Base64 or a missing scId, leaves the values
		// still empty rather than rejecting.
		WritableMap writableMap = Arguments.createMap();
		writableMap.putString("scId", scId);
		writableMap.putString("appId", appId);
		promise.resolve(writableMap);
	}
}
