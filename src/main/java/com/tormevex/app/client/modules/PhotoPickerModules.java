/*
 * Lets JavaScript pick images or a video, take a photo, list local media and preview or remove
 * earlier picks, all over the React Native bridge. Each selector method and openCamera stores the
 * caller's callback and checks storage and camera permission. It then copies any keys in the JS
 * options into the picker fields and launches the picker with a request code: 188 for one image,
 * 189 for several images, 190 for the camera and 191 for a video. onActivityResult is registered
 * in the constructor and takes only the request code launched last. It clears the stored callback
 * so each request is answered once, and turns the returned LocalMedia list into bridge maps. The
 * module holds one pending callback and one set of picker fields, so a new call overwrites the
 * state of one still waiting.
 */
package com.tormevex.app.client.modules;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ReactModule(name = "PhotoPickerModule")
public class PhotoPickerModules extends ReactContextBaseJavaModule implements ActivityEventListener {

    private final static String TAG = "ReactNativeJS_"+PhotoPickerModules.class.getSimpleName();

    private ResponseHelper responseHelper;
    /**
     * Pending JS callback for the latest request. onActivityResult sets it to null before
     * replying, so a second result for the same request is ignored.
     */
    protected Callback callback;

    /**
     * Request code of the last launched picker; results with any other code are dropped in
     * onActivityResult.
     */
    private int onActivityResultCode;
    private ReadableMap options;

    /**
     * Picker settings. parseOptions overwrites them from JS and they keep those values for later
     * calls. The selector methods reset selectMode, chooseMode and maxSelectNum before parsing,
     * while openCamera resets only chooseMode.
     */
    private int maxSelectNum =9;
    private int selectMode =2;
    private boolean isCompress=false;
    private int compressGrade = 3;
    private boolean  isZoomAnim=true;
    private int glideOverrideWidth=160;
    private int glideOverrideHeight=160;
    private boolean isGift=true;
    private boolean isOpenClickSound=false;
    private int imageSpanCount=3;
    private int minSelectNum=1;
    private int maxSecond=15;
    private int chooseMode=com.luck.picture.lib.config.b_2.c();

    /**
     * Media from the last image or camera result. It is passed to the picker builder in
     * pictureSelector and indexed by previewImage and removePhotoAtIndex. removeAllPhoto sets it
     * to null rather than emptying it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private int themeId = com.luck.picture.lib.d_2.l_2.picture_default_style;

    private final ReactApplicationContext reactContext;

    public PhotoPickerModules(ReactApplicationContext reactContext) {
        super(reactContext);
        this.responseHelper = new ResponseHelper();
        this.reactContext = reactContext;
        // Registering as an activity event listener is what routes the picker's result into
        // onActivityResult below.
        this.reactContext.addActivityEventListener(this);
    }

    /**
     * 保存图片到sdcard后返回路径名
     */
    private String bitmap2File(Bitmap bmp, String filename) {
        String filePath = null;
        // Frames go into a vvVideoFrame folder under the external storage root. If the folder
        // can't be created, opening the stream fails with an IOException and null is returned.
        File file = new File(Environment.getExternalStorageDirectory()  + File.separator + "vvVideoFrame");
        if(!file.exists()){
            file.mkdirs();
        }

        File fileBitMap = new File(file,filename + ".jpg");
        // A file with the same name is replaced.
        if(fileBitMap.exists()){
            fileBitMap.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileBitMap);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG,100,out);
            out.flush();
            out.close();
        }
        catch(IOException e) {
            // On a write failure the method returns null, which getVideoResponseMap turns into an
            // IOException.
            return filePath;
        }
        filePath = fileBitMap.getAbsolutePath();
        return filePath;
    }

    private WritableArray getResponseArray (List<LocalMedia> data) {

        WritableArray responseArr = Arguments.createArray();

        for (int i = 0; i < data.size(); i++) {
            WritableMap responseMap = Arguments.createMap();
            responseMap.putString("uri", "file://" + data.get(i).l());
            responseArr.pushMap(responseMap);
        }

        return responseArr;
    }

    /**
     * Copies each entry's thumbnail_path value to uri and its image_id_path value to thumbnail. A
     * missing key gives a null value in the map.
     */
    private WritableArray getResponseArray2 (ArrayList<HashMap<String,String>> data) {

        WritableArray responseArr = Arguments.createArray();

        for (int i = 0; i < data.size(); i++) {
            WritableMap responseMap = Arguments.createMap();
            responseMap.putString("uri", data.get(i).get("thumbnail_path"));
            responseMap.putString("thumbnail", data.get(i).get("image_id_path"));
            responseArr.pushMap(responseMap);
        }

        return responseArr;
    }

    private WritableMap getResponseMap (LocalMedia data, int ID) {
        // When q() is true, the value of b() is used in place of l() as the file path;
        // getVideoResponseMap does the same.
        String pathStr = data.l();

        if(data.q()){
            pathStr = data.b();
        }

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image size without loading pixels into memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathStr, options);

            // If BitmapFactory can't decode the file, it leaves outWidth and outHeight at -1, so
            // width and height can be -1 instead of raising an exception.
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;

            WritableMap responseMap = Arguments.createMap();
            responseMap.putDouble("width", imageWidth);
            responseMap.putDouble("height", imageHeight);
            responseMap.putString("type", "image");
            responseMap.putString("uri", "file://" + pathStr);
            // ID is the item's index in the picker result, so three images get ids 0, 1 and 2.
            responseMap.putInt("id", ID);

            return responseMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null comes back only when an exception is caught. onActivityResult skips null entries,
        // so the ids in the reply can then have gaps.
        return null;
    }

    /**
     * On success, returns code 0 with duration, frame width and height, and the URI of a saved
     * first-frame JPEG. On any failure, including a null frame, it returns a map holding only code
     * -1.
     */
    private WritableMap getVideoResponseMap (LocalMedia data) {
        String pathStr = data.l();

        if(data.q()){
            pathStr = data.b();
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            WritableMap responseMap = Arguments.createMap();
            responseMap.putInt("code", 0);
            responseMap.putString("type", "video");
            responseMap.putString("mediaType", data.m());
            responseMap.putString("videoUri", "file://" + pathStr);
            // The cast to int drops whatever part of d() doesn't fit an int.
            int duration = (int) data.d();
            responseMap.putInt("duration", duration);
            //获取视频第一帧
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(pathStr);
            // The time is in microseconds, so this asks for the sync frame closest to the very
            // start. A null frame fails at getWidth and lands in the catch below.
            Bitmap bmp = mmr.getFrameAtTime(1,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            int videoWidth = bmp.getWidth();
            int videoHeight = bmp.getHeight();
            responseMap.putInt("width", videoWidth);
            responseMap.putInt("height", videoHeight);
            // The millisecond timestamp in the name gives each frame its own file across calls.
            String imagePath = bitmap2File(bmp, "video_" + System.currentTimeMillis());
            if (imagePath == null) {
                // Throwing here sends a failed save to the code -1 reply instead of returning a
                // map without imageUri.
                throw new IOException("video frame could not be saved");
            }
            responseMap.putString("imageUri", "file://" + imagePath);
            return responseMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        WritableMap responseMap = Arguments.createMap();
        responseMap.putInt("code", -1);
        return responseMap;
    }

    /**
     * Only keys present in the map overwrite fields. An absent key keeps the field's current
     * value, which may come from an earlier call rather than from the declared default.
     */
    private void parseOptions (ReadableMap options) {
        if(options.hasKey("chooseMode")){
            this.chooseMode = options.getInt("chooseMode");
        }
        if(options.hasKey("maxSelectNum")){
            this.maxSelectNum = options.getInt("maxSelectNum");
        }
        if(options.hasKey("compressGrade")){
            this.compressGrade = options.getInt("compressGrade");
        }
        if(options.hasKey("isZoomAnim")){
            this.isZoomAnim = options.getBoolean("isZoomAnim");
        }
        if(options.hasKey("isCompress")){
            this.isCompress = options.getBoolean("isCompress");
        }
        if(options.hasKey("glideOverrideWidth")){
            this.glideOverrideWidth = options.getInt("glideOverrideWidth");
        }
        if(options.hasKey("glideOverrideHeight")){
            this.glideOverrideHeight = options.getInt("glideOverrideHeight");
        }
        if(options.hasKey("isGift")){
            this.isGift = options.getBoolean("isGift");
        }
        if(options.hasKey("isOpenClickSound")){
            this.isOpenClickSound = options.getBoolean("isOpenClickSound");
        }
        if(options.hasKey("imageSpanCount")){
            this.imageSpanCount = options.getInt("imageSpanCount");
        }
        if(options.hasKey("minSelectNum"))
        {
            this.minSelectNum = options.getInt("minSelectNum");
        }
        if(options.hasKey("maxSecond")){
            this.maxSecond = options.getInt("maxSecond");
        }
    }

    /**
     * Unless the checks for both WRITE_EXTERNAL_STORAGE and CAMERA equal PERMISSION_GRANTED, sends
     * "do not have permission" to the callback and returns false. Callers then return before
     * launching anything.
     */
    private boolean permissionsCheck (Callback callback) {
        int permissionCheck = androidx.core.content.b_2.a(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = androidx.core.content.b_2.a(getCurrentActivity(), Manifest.permission.CAMERA);
        Boolean g = permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCamera == PackageManager.PERMISSION_GRANTED;
        if(!g){
            responseHelper.sendError(callback, "do not have permission");
            return false;
        }

        return true;
    }

    /**
     * Passes the current fields, including selectList and onActivityResultCode, to the picker
     * builder. The request code must be set before this call, or onActivityResult will not match
     * the result.
     */
    private void pictureSelector(){
        com.luck.picture.lib.c_2.a(getCurrentActivity())
            .b(chooseMode)
            .j(themeId)
            .f(maxSelectNum)
            .g(minSelectNum)// 最小选择
            .e(imageSpanCount) // 列数
            .i(selectMode) // 单选多选
            .h(true)
            .i(true)
            .b(true)
            .c(true)
            .e(isZoomAnim)//预览是否支持缩放图片动画效果
            .a(isCompress) // 是否压缩
            .c(1)
            .a(compressGrade)  // 压缩等级
            .b(glideOverrideWidth, glideOverrideHeight) // glide 加载宽高，越小图片列表越模糊
            .d(isGift)//是否显示gif 图片
            .f(isOpenClickSound)//是否开启点击声音
            .a(selectList) //已选择的图片
            .d(onActivityResultCode); // 结果回调onActivityResult code
        com.luck.picture.lib.m.d_2.c("onActivityResultCode");
    }

    /**
     * Like pictureSelector, but it fixes the maximum and minimum selection at 1 and adds
     * maxSecond. Compression, column count, thumbnail size and click sound still come from the
     * fields.
     */
    private void videoSelector(){
        com.luck.picture.lib.c_2.a(getCurrentActivity())
            .b(chooseMode)
            .j(themeId)
            .f(1)
            .g(1)// 最小选择 1
            .e(imageSpanCount) // 列数
            .i(2)
            .h(false)
            .i(true)
            .b(false)
            .c(false)
            .e(false)
            .a(isCompress) // 是否压缩
            .c(1)
            .a(compressGrade)  // 压缩等级
            .b(glideOverrideWidth, glideOverrideHeight) // glide 加载宽高，越小图片列表越模糊
            .d(false)
            .f(isOpenClickSound)//是否开启点击声音
            .l(maxSecond)
            .d(onActivityResultCode); // 结果回调onActivityResult code
        com.luck.picture.lib.m.d_2.c("onActivityResultCode");
    }

    /**
     * Replies only when the first folder holds at least one item. With no folders, or an empty
     * first folder, the callback is never invoked.
     */
    private void readLocalMedia(Callback callback){
        this.callback = callback;
        // The current activity is cast to FragmentActivity, so any other activity type throws
        // ClassCastException here.
        new com.luck.picture.lib.i.a_2((androidx.fragment.app.FragmentActivity) getCurrentActivity(),com.luck.picture.lib.config.b_2.c(),false,0L).a(new com.luck.picture.lib.i.a_2.c_2() {
            @Override
            public void a(List<LocalMediaFolder> folders) {
                com.luck.picture.lib.m.d_2.c("loadComplete:"+folders.size());
                if (folders.size() > 0) {
                    LocalMediaFolder folder = folders.get(0);
                    folder.a(true);
                    List<LocalMedia> localImg = folder.i();
                    com.luck.picture.lib.m.d_2.c("localImg:"+localImg.size());
                    if (localImg.size() > 0) {
                        // this.callback is read when loading finishes, so a request made after
                        // this one receives the result.
                        responseHelper.sendResult(PhotoPickerModules.this.callback, getResponseArray(localImg));
                    }
                }
            }
        });
    }

    @Override
    public String getName() {
        return "PhotoPickerModule";
    }

    @ReactMethod
    public void getLocalPhoto(final Callback callback){
        this.callback = callback;
        com.luck.picture.lib.k.b_2 rxPermissions = new com.luck.picture.lib.k.b_2(getCurrentActivity());
        rxPermissions.c(Manifest.permission.READ_EXTERNAL_STORAGE).a(new h.a.d0<Boolean>(){
            @Override
            public void a(h.a.o0.c_2 d) {
            }
            @Override
            public void a(Boolean aBoolean) {
                if (aBoolean){
                    readLocalMedia(PhotoPickerModules.this.callback);
                } else {
                    responseHelper.sendError(callback, "do not have permission");
                }
            }

            @Override
            public void a(Throwable e) {
                responseHelper.sendError(callback, "permission request failed");
            }

            @Override
            public void a() {
            }
        });
    }

    @ReactMethod
    public void removeAllPhoto(){
        if(selectList!=null){
            selectList = null;
        }
    }

    @ReactMethod
    public void removePhotoAtIndex(int index){
        if (selectList != null && selectList.size() > index) {
            selectList.remove(index);
        }
    }

    @ReactMethod
    public void previewImage(int position){
        LocalMedia media = selectList.get(position);

        int mediaType = com.luck.picture.lib.config.b_2.i(media.m());
        switch (mediaType) {
            case 1:
                com.luck.picture.lib.c_2.a(getCurrentActivity()).a(position, selectList);
            break;
            case 2:
                com.luck.picture.lib.c_2.a(getCurrentActivity()).b(media.l());
                break;
            case 3:
                com.luck.picture.lib.c_2.a(getCurrentActivity()).a(media.l());
                break;
        }
    }

    @ReactMethod
    public void deleteCache() {
        com.luck.picture.lib.m.g_2.a(getCurrentActivity());
    }

    @ReactMethod
    public void multipleImageSelector (final ReadableMap options, final Callback callback) {
        Activity currentActivity = getCurrentActivity();
        this.callback = callback;

        if (currentActivity == null) {
            responseHelper.sendError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)){
            return;
        }

        this.selectMode = 2;
        this.chooseMode = com.luck.picture.lib.config.b_2.c();
        this.maxSelectNum = 9;

        // The request code has to be set before pictureSelector, which passes it to the builder.
        this.onActivityResultCode = 189;
        this.options = options;
        this.parseOptions(this.options);
        pictureSelector();
    }

    @ReactMethod
    public void sigleImageSelector(final ReadableMap options, final Callback callback){
        Activity currentActivity = getCurrentActivity();
        this.callback = callback;

        if (currentActivity == null) {
            com.luck.picture.lib.m.d_2.c("currentActivity == null");
            responseHelper.sendError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)){
            com.luck.picture.lib.m.d_2.c("permissionsCheck:"+false+"");
            return;
        }

        this.selectMode = 1;
        this.chooseMode = com.luck.picture.lib.config.b_2.c();
        this.maxSelectNum = 1;

        this.onActivityResultCode = 188;
        this.options = options;
        this.parseOptions(this.options);
        pictureSelector();
    }

    @ReactMethod
    public void singleVideoSelector(final ReadableMap options, final Callback callback){
        Activity currentActivity = getCurrentActivity();
        this.callback = callback;

        if (currentActivity == null) {
            com.luck.picture.lib.m.d_2.c("currentActivity == null");
            responseHelper.sendError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)){
            com.luck.picture.lib.m.d_2.c("permissionsCheck:"+false+"");
            return;
        }

        this.selectMode = 1;
        this.chooseMode = com.luck.picture.lib.config.b_2.d();
        this.maxSelectNum = 1;

        this.onActivityResultCode = 191;
        this.options = options;
        this.parseOptions(this.options);
        videoSelector();
    }

    @ReactMethod
    public void openCamera(final ReadableMap options, final Callback callback){
        this.callback = callback;
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            responseHelper.sendError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)){
            return;
        }

        this.callback = callback;
        this.chooseMode = com.luck.picture.lib.config.b_2.c();
        this.onActivityResultCode = 190;
        this.options = options;
        this.parseOptions(this.options);

        openCamera();
    }




    /**
     * Of the option fields, only chooseMode, compressGrade, isCompress and the request code are
     * passed to the builder here.
     */
    private void openCamera(){
        com.luck.picture.lib.c_2.a(getCurrentActivity())
            .a(chooseMode)
            .j(themeId)
            .h(true)
            .i(true)
            .b(true)
            .a(this.compressGrade)
            .c(true)
            .a(isCompress) // 是否压缩
            .c(1)
            .d(onActivityResultCode); // 结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        com.luck.picture.lib.m.d_2.e("------------requestCode:"+requestCode+"   resultCode:"+resultCode);
        // Results for another request code, or arriving after the callback was used, are ignored.
        if (requestCode != onActivityResultCode || callback == null) {
            return;
        }
        // Clearing the field before replying means each request is answered at most once, even if
        // the reply code below throws.
        Callback callback = this.callback;
        this.callback = null;
        // A cancel or any other non-OK result sends an empty reply.
        if (resultCode != Activity.RESULT_OK) {
            responseHelper.sendEmpty(callback);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if(callback == null){
                System.out.println("callback NULL!!!!!");
                return;
            }
            // A null or empty selection also sends an empty reply.
            List<LocalMedia> selectList = com.luck.picture.lib.c_2.a(data);
            if(selectList == null || selectList.isEmpty() || selectList.size() == 0){
                responseHelper.sendEmpty(callback);
                return;
            }

            // A video result replies with one map for its first item. Image and camera results
            // reply with an array and keep the list in selectList for preview and removal.
            switch (requestCode) {
                case 191:
                    //视频选择
                    WritableMap responseMap = getVideoResponseMap(selectList.get(0));
                    responseHelper.sendResult(callback, responseMap);
                    break;
                case 189:
                case 190:
                case 188:
                    this.selectList = selectList;
                    WritableArray responseArr = new WritableNativeArray();
                    for (int i = 0; i < selectList.size(); i++) {
                        WritableMap currentMap = getResponseMap(selectList.get(i), i);
                        if(currentMap != null){
                            responseArr.pushMap(currentMap);
                        }
                    }
                    responseHelper.sendResult(callback, responseArr);
                    break;
            }
        }

    }


    @Override
    public void onNewIntent(Intent intent) {

    }
}
