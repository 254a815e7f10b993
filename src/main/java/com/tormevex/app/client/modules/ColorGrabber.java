/*
 * Loads an image either over HTTP or from the app's assets, hands the bitmap to b_2 for
 * asynchronous analysis, and resolves the JavaScript promise with a color string such as #336699,
 * or with an empty string when no image or color is found. recognizerColorWithPath picks the
 * loader by the path's prefix, and the callback chooses between two swatches.
 */
package com.tormevex.app.client.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import d.u.b.b_2;

@ReactModule(name = "ColorGrabber")
public class ColorGrabber extends ReactContextBaseJavaModule {

    public ColorGrabber(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ColorGrabber";
    }

    /**
     * 从assets目录解码图片获得Bitmap
     */
    private Bitmap decodeUriAsBitmap(String uri, int width, int height) {
        // Only the text after the first files/ is used as the asset path; for x/files/img/a.png
        // that is img/a.png, and a string without files/ yields null.
        String[] parts = uri.split("files/");
        if (parts.length < 2) {
            return null;
        }
        String path = parts[1];
        InputStream inputStream = null;
        try {
            // An open failure returns null, which the caller turns into an empty result.
            inputStream = getCurrentActivity().getResources().getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        return bitmap;
    }

    /**
     * 下载网络图片获得Bitmap
     */
    private Bitmap getBitmapFromURL(String src) {
        try {
            Log.e("src", src);
            // Any IOException while connecting or reading returns null, and a response that cannot
            // be decoded as an image also gives null from decodeStream.
            URL url = new URL(src);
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

    /**
     * 识别图片的颜色，返回十六进制颜色值
     *
     * @param imgPath 图片地址（网络地址或assets目录下）
     */
    @ReactMethod
    private void recognizerColorWithPath(String imgPath, final Promise promise) {
        Log.i("Color", "===========>imgPath" + imgPath);
        Bitmap bitmap = null;

        // Both http and https addresses match this prefix; everything else is treated as an asset
        // path.
        if (imgPath.startsWith("http")) {
            bitmap = getBitmapFromURL(imgPath);
        } else {
            bitmap = decodeUriAsBitmap(imgPath, 200, 200);
        }

        if (bitmap == null) {
            promise.resolve("");
            Log.i("Color", "===========>bitmap为空");
            return;
        }
        b_2.a(bitmap).a(new b_2.d_2() {
            @Override
            public void a(b_2 palette) {

                if (palette == null) {
                    promise.resolve("");
                    return;
                }

                b_2.e_2 registerSwatch = palette.j();
                b_2.e_2 darkMutedSwatch = palette.g();
                // The j() swatch is preferred and g() is the fallback; if neither exists the
                // result is an empty string.
                if (registerSwatch != null) {
                    int value = registerSwatch.d();
                    // Formatting as eight hex digits and dropping the first two removes the alpha
                    // byte, so 0xFF336699 becomes ff336699 and then #336699.
                    String argbHexString = "#" + String.format("%08x", value).substring(2);
                    promise.resolve(argbHexString);
                } else if (darkMutedSwatch != null) {
                    int value = darkMutedSwatch.d();
                    String argbHexString = "#" + String.format("%08x", value).substring(2);
                    promise.resolve(argbHexString);
                } else {
                    promise.resolve("");
                }


            }
        });

    }

}
