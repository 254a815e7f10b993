/*
 * Loads an image either over HTTP or from the app's bundled assets and runs Palette on it to pick
 * colours, with PaletteResultCallback settling the promise. Paths starting with http are
 * downloaded. Any other path must contain files/, and the part after it is opened as an asset
 * name. When no bitmap can be made, the promise resolves with an empty string instead of
 * rejecting.
 */
package com.lantanex.app.lanlan.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import androidx.palette.graphics.Palette;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@ReactModule(name = "ColorGrabber")
public class ColorGrabber extends ReactContextBaseJavaModule {

	public ColorGrabber(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "ColorGrabber";
	}

	private Bitmap decodeUriAsBitmap(String imgUrl, int desiredWidth, int desiredHeight) {
		Bitmap bitmap = null;
		// A path ending in files/img/a.png opens asset img/a.png, and a path without files/
		// returns null. When files/ appears twice, as in a/files/b/files/c, only b/ is used.
		String[] parts = imgUrl.split("files/");
		if (parts.length < 2) {
			return bitmap;
		}
		String temp = parts[1];
		InputStream in = null;
		try {
			in = this.getCurrentActivity().getResources().getAssets().open(temp);
		    bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
		    e.printStackTrace();
		}

		return bitmap;
	}

	private Bitmap getBitmapFromURL(String imgUrl) {
		try {
			Log.e("src", imgUrl);
			// Any IOException, including a malformed URL, returns null, so the caller resolves an
			// empty string.
			URL url = new URL(imgUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			Log.e("Bitmap", "returned");
			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Exception", e.getMessage());
			return null;
		}
	}

	@ReactMethod
	private void recognizerColorWithPath(String imgPath, Promise promise) {
		Log.i("Color", "===========>imgPath" + imgPath);
		Bitmap bitmap = null;
		// Only the http prefix is tested, so https URLs also take the download branch.
		if (imgPath.startsWith("http")) {
			bitmap = getBitmapFromURL(imgPath);
		} else {
			bitmap = this.decodeUriAsBitmap(imgPath, 200, 200);
		}
		if (bitmap == null) {
			promise.resolve("");
			Log.i("Color", "===========>bitmap为空");
			return;
		}
		Palette.from(bitmap).generate(new PaletteResultCallback(this, promise));
	}
}
