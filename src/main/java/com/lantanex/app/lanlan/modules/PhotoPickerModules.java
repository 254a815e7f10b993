/*
 * Lets JavaScript pick images or a video, or use the camera path, and answers through a stored
 * callback. Each of the four selector methods stores the callback, checks for a current activity
 * and for storage and camera permission, sets chooseMode and a request code from 188 to 191,
 * applies the JS options through parseOptions, then passes the fields to a library builder chain.
 * The constructor registers the module as an activity listener, so onActivityResult gets the
 * outcome, answers with an image array, a video map or a cancel, and clears the callback. Option
 * fields and selectList persist between calls.
 */
package com.lantanex.app.lanlan.modules;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ReactModule(name = "PhotoPickerModule")
public class PhotoPickerModules extends ReactContextBaseJavaModule implements ActivityEventListener {

    private final ReactApplicationContext reactContext;

    /**
     * Only one pending request is tracked: a new selector call overwrites this, so a result that
     * arrives for an earlier call is answered to the newer callback.
     */
    protected Callback callback;   //回调函数

    /**
     * One helper serves every call; its error and cancel replies reset its map first.
     */
    ResponseHelper responseHelper = new ResponseHelper();    //返回结果Map的帮助类

    private ReadableMap options;

    private int maxSelectNum = 9;              //指定返回图片张数
    private int selectMode = 2;                //指定单选还是多选  1-单选     2-多选
    private boolean isCompress = false;        //指定是否压缩
    private int compressGrade = 3;             //指定压缩的档次
    private boolean isZoomAnim = true;         //指定缩放动画
    private int glideOverrideWidth = 160;      //指定缩放图片宽度
    private int glideOverrideHeight = 160;     //指定缩放图片高度
    private boolean isGift = true;
    private boolean isOpenClickSound = false;  //指定是否开启点击声音
    private int imageSpanCount = 3;            //指定每列展示的图片数
    private int minSelectNum = 1;              //指定最少选择张数
    private int maxSecond = 15;                //指定视频最大时长
    /**
     * Starts from a library config value; every selector call assigns it again before
     * parseOptions, so only a chooseMode key in the options changes what reaches the builder.
     */
    private int chooseMode = com.luck.picture.lib.config.b_2.c();
    /**
     * 188 single image, 189 multiple images, 190 camera, 191 video; onActivityResult ignores codes
     * outside that range.
     */
    private int onActivityResultCode;          //指定接收返回值
    /**
     * Holds the last image result (codes 188 to 190); pictureSelector passes it into the builder,
     * and previewImage and removePhotoAtIndex index into it. A video result does not replace it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId = com.luck.picture.lib.I.l_2.picture_default_style;

    private static final String TAG = "ReactNativeJS_PhotoPickerModules";

    public PhotoPickerModules(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Without this registration onActivityResult would never be called and the stored callback
        // would stay unanswered.
        reactContext.addActivityEventListener(this);    //绑定回调
    }

    @Override
    public String getName() {
        return "PhotoPickerModule";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        com.luck.picture.lib.i.d_2.e("------------requestCode:" + requestCode + "   resultCode:" + resultCode);
        // Non-OK results, such as the user backing out, are answered as a cancel.
        if (resultCode == Activity.RESULT_OK) {
            // An OK result arriving with no pending callback is dropped before its data is read.
            if(callback == null){
                System.out.println("callback NULL!!!!!");
                return;
            }
            // Codes outside 188 to 191 belong to other requests, so they return here and leave the
            // pending callback in place.
            if (requestCode < 188 || requestCode > 191) {
                return;
            }

            List<LocalMedia> selectList = com.luck.picture.lib.u.a(data);

            // An OK result with no items is answered as a cancel, the same as backing out.
            if (selectList == null || selectList.isEmpty() || selectList.size() == 0) {
                responseHelper.respondCancel(callback);
                callback = null;
                return;
            }

            switch (requestCode) {
                case 188: //选择单张图片
                case 189: //选择多张图片
                case 190: //照相机获取图片
                    // Only the image codes replace the stored selection that later preview and
                    // removal calls use.
                    this.selectList = selectList;
                    WritableArray imageArray = new WritableNativeArray();
                    for (int i = 0; i < selectList.size(); i++) {
                        // The loop index becomes the id; a null map is skipped, so ids follow list
                        // positions and can have gaps, e.g. ids 0 and 2 if the second of three
                        // items throws.
                        WritableMap videoMap = getResponseMap(selectList.get(i), i);
                        if (videoMap != null) {
                            imageArray.pushMap(videoMap);
                        }
                    }
                    responseHelper.respondArray(callback, imageArray);
                    break;
                case 191: //选择视频
                    // Only the first item is reported; any others are ignored.
                    WritableMap map = getVideoResponseMap(selectList.get(0));
                    responseHelper.respondMap(callback, map);
                    break;
            }
            // Clearing here keeps a later stray result from reaching a callback that React Native
            // allows to be invoked only once.
            callback = null;
        } else if (callback != null && requestCode >= 188 && requestCode <= 191) {
            responseHelper.respondCancel(callback);
            callback = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @ReactMethod
    public void previewImage(int index) {
        // index must be within the current selection; after removeAllPhoto the list is empty.
        LocalMedia selectedMedia = selectList.get(index);
        // The media type from m() is mapped to a case; any value other than 1, 2 or 3 falls
        // through and shows nothing.
        int personalChooseMode = com.luck.picture.lib.config.b_2.i(selectedMedia.m());
        switch (personalChooseMode) {
            case 1:  /* 图片 预览 */
                // Image preview gets the whole list plus the index, while video and audio get only
                // that item's f() path.
                com.luck.picture.lib.u.a(getCurrentActivity()).a(index, selectList);
                break;
            case 2: /* 视频 预览 */
                com.luck.picture.lib.u.a(getCurrentActivity()).b(selectedMedia.f());
                break;
            case 3: /* 音频 预览 */
                com.luck.picture.lib.u.a(getCurrentActivity()).a(selectedMedia.f());
                break;
        }
    }

    @ReactMethod
    public void deleteCache() {
        com.luck.picture.lib.i.g_2.a(getCurrentActivity());
    }

    @ReactMethod
    public void removeAllPhoto() {
        if (selectList != null) {
            // Empties the list, so a later pick starts with no preselection.
            selectList = new ArrayList<>();
        }
    }

    @ReactMethod
    public void removePhotoAtIndex(int index) {
        // Indexes at or beyond the size are ignored without any reply.
        if (selectList != null && selectList.size() > index) {
            // Removal shifts later items down, so ids from the last reply no longer match: after
            // removing 0 from [a, b, c], previewImage(0) opens b.
            selectList.remove(index);
        }
    }


    @ReactMethod
    public void getLocalPhoto(final Callback callback) {
        // The callback is stored for a later reply; PhotoPickerModules is handed to
        // PhotoPermissionObserver, which receives the outcome of the READ_EXTERNAL_STORAGE
        // request.
        this.callback = callback;
        new com.luck.picture.lib.g.f_2(getCurrentActivity()).c(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new PhotoPermissionObserver(PhotoPickerModules.this));
    }

    final void readLocalMedia(final Callback callback) {
        this.callback = callback;
        // The cast requires the current activity to be a FragmentActivity, otherwise it throws
        // ClassCastException; the loader reports to a FolderLoadCallback holding this module.
        com.luck.picture.lib.e.c_2 mAlbumObserver = new com.luck.picture.lib.e.c_2(
                (androidx.fragment.app.FragmentActivity) getCurrentActivity(), com.luck.picture.lib.config.b_2.c(), false, 0);
        mAlbumObserver.a(new FolderLoadCallback(PhotoPickerModules.this));
    }


    @ReactMethod
    public void sigleImageSelector(ReadableMap options, Callback _callback) {
        Activity mActivity = getCurrentActivity();
        // The callback is stored before the checks so the error replies below reach it.
        this.callback = _callback;//赋值回调函数
        if (mActivity == null) {
            com.luck.picture.lib.i.d_2.c("currentActivity == null");
            responseHelper.respondError(callback, "can't find current Activity");
            return;
        }
        // permissionsCheck sends the error reply itself, so a false result only needs to return.
        if(!permissionsCheck(callback)) {
            com.luck.picture.lib.i.d_2.c("permissionsCheck:false");
            return;
        }

        // Mode fields are set before parseOptions, so option keys can still override them, e.g.
        // {maxSelectNum: 4} replaces the 1 set here.
        selectMode = 1;//PictureConfig.SINGLE
        chooseMode = com.luck.picture.lib.config.b_2.c();
        maxSelectNum = 1;
        onActivityResultCode = 188;
        this.options = options;//传入自定义参数
        parseOptions(this.options);//解析自定义参数

        // Fields not named in the options keep values from earlier calls, e.g. minSelectNum 2
        // passed once stays for every later picker.
        pictureSelector();
    }

    /**
     * 多选图片
     */
    @ReactMethod
    public void multipleImageSelector(ReadableMap options, Callback callback) {
        // Same flow as sigleImageSelector, but with multiple-select mode, at most 9 items unless
        // the options override it, and request code 189.
        Activity mActivity = getCurrentActivity();
        this.callback = callback;//赋值回调函数

        if (mActivity == null) {
            responseHelper.respondError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)) {
            return;
        }

        this.selectMode = 2;//PictureConfig.MULTIPLE
        chooseMode = com.luck.picture.lib.config.b_2.c();
        maxSelectNum = 9;
        onActivityResultCode = 189;//回调码
        this.options = options;//传入自定义参数
        parseOptions(this.options);//解析自定义参数

        pictureSelector();
    }    @ReactMethod
    public void openCamera(ReadableMap options, Callback callback) {
        this.callback = callback;//赋值回调函数

        if (getCurrentActivity() == null) {
            responseHelper.respondError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)) {
            return;
        }

        this.callback = callback;//赋值回调函数
        // Unlike the pickers, selectMode and maxSelectNum are left as earlier calls set them; the
        // camera chain does not read them.
        chooseMode = com.luck.picture.lib.config.b_2.c();
        onActivityResultCode = 190;//回调码
        this.options = options;//传入自定义参数
        parseOptions(this.options);//解析自定义参数

        // Calls the private no-argument overload, not this bridge method again.
        openCamera();
    }

    @ReactMethod
    public void singleVideoSelector(ReadableMap options, Callback callback) {
        Activity mActivity = getCurrentActivity();
        this.callback = callback;//赋值回调函数

        if (mActivity == null) {
            com.luck.picture.lib.i.d_2.c("currentActivity == null");
            responseHelper.respondError(this.callback, "can't find current Activity");
            return;
        }

        if(!permissionsCheck(this.callback)) {
            com.luck.picture.lib.i.d_2.c("permissionsCheck:false");
            return;
        }

        this.selectMode = 1;//PictureConfig.SINGLE
        // Video uses the d() config value where the image calls use c().
        chooseMode = com.luck.picture.lib.config.b_2.d();
        maxSelectNum = 1;
        onActivityResultCode = 191;//回调码
        this.options = options;//传入自定义参数
        parseOptions(this.options);//解析自定义参数

        videoSelector();
    }

    /**
     * Only checks, never requests: both write-storage and camera permission must already be
     * granted for every selector, and a missing one is answered with an error. Callers check for a
     * null activity first, since both checks use it.
     */
    private boolean permissionsCheck(Callback callback) {
        boolean hasStoragePermission = (androidx.core.content.ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        boolean hasCameraPermission = (androidx.core.content.ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

        if (!(hasStoragePermission && hasCameraPermission)) {
            responseHelper.respondError(callback, "do not have permission");
            return false;
        } else {
            return true;
        }
    }

    private void openCamera(){
        // The chain's last call receives onActivityResultCode, the value onActivityResult later
        // matches against 188 to 191; maxSelectNum, selectMode and the glide sizes are not passed.
        com.luck.picture.lib.u.a(getCurrentActivity())
                .a(chooseMode)
                .j(themeId)
                .h(true)
                .i(true)
                .b(true)
                .a(compressGrade)
                .c(true)
                .a(isCompress)
                .c(1)
                .d(onActivityResultCode);
    }

    /**
     * 图片选择
     */
    private void pictureSelector() {
        // Every field is read at call time, so whatever parseOptions or earlier calls left applies
        // here, and selectList is handed in as well.
        com.luck.picture.lib.u.a(getCurrentActivity())
                .b(chooseMode)
                .j(themeId)
                .f(maxSelectNum)
                .g(minSelectNum)
                .e(imageSpanCount)// 每行显示个数
                .i(selectMode)// 多选 or 单选
                .h(true)
                .i(true)
                .b(true)
                .c(true)
                .e(isZoomAnim)
                .a(isCompress)
                .c(1)
                .a(compressGrade)
                .b(glideOverrideWidth, glideOverrideHeight)
                .d(isGift)
                .f(isOpenClickSound)// 是否开启点击声音
                .a(selectList)// 当前已选中的图片
                .d(onActivityResultCode);
        com.luck.picture.lib.i.d_2.c("onActivityResultCode");
    }


    /**
     * 视频选择
     */
    private void videoSelector() {

        // Most switches here are fixed literals, so the isZoomAnim, isGift, maxSelectNum and
        // minSelectNum options have no effect on video; maxSecond is passed only here.
        com.luck.picture.lib.u.a(getCurrentActivity())
                .b(chooseMode)
                .j(themeId)
                .f(1)
                .g(1)
                .e(imageSpanCount)// 每行显示个数
                .i(2)// 多选 or 单选
                .h(false)
                .i(true)
                .b(false)
                .c(false)
                .e(false)
                .a(isCompress)
                .c(1)
                .a(compressGrade)
                .b(glideOverrideWidth, glideOverrideHeight)
                .d(false)
                .f(isOpenClickSound)// 是否开启点击声音
                .l(maxSecond)
                .d(onActivityResultCode);
        com.luck.picture.lib.i.d_2.c("onActivityResultCode");

    }

    final WritableArray getResponseArray(List<LocalMedia> list) {
        WritableArray responseArray = Arguments.createArray();
        for (int i = 0; i < list.size(); i++) {
            WritableMap response = Arguments.createMap();
            response.putString("uri", "file://" +  list.get(i).f());
            responseArray.pushMap(response);
        }
        return responseArray;
    }

    private WritableArray getResponseArray2(ArrayList<HashMap<String, String>> list) {
        // Maps thumbnail_path to uri and image_id_path to thumbnail for each entry.
        WritableArray responseArray = Arguments.createArray();
        for (int i = 0; i < list.size(); i++) {
            WritableMap response = Arguments.createMap();
            response.putString("uri", list.get(i).get("thumbnail_path"));
            response.putString("thumbnail", list.get(i).get("image_id_path"));

            responseArray.pushMap(response);
        }
        return responseArray;
    }

    /**
     * 返回值解析成reactNative的WritableMap
     */
    private WritableMap getResponseMap(LocalMedia selectedImage, int index) {

        String filePath;
        // q() decides which path is used: a() when true, otherwise f(); getVideoResponseMap
        // chooses the same way.
        if(!selectedImage.q()){
            filePath = selectedImage.f();
        } else {
            filePath = selectedImage.a();
        }

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills in only the size and returns no
            // bitmap, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // Get Bitmap info
            int initialWidth = options.outWidth;
            int initialHeight = options.outHeight;

            WritableMap response = Arguments.createMap();

            // If the file cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1 and
            // the map is still returned with those values.
            response.putDouble("width", initialWidth);
            response.putDouble("height", initialHeight);
            response.putString("type", "image");
            response.putString("uri", "file://" + filePath);
            // id is the position in the result list, the index previewImage and removePhotoAtIndex
            // expect while selectList is unchanged.
            response.putInt("id", index);

            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private WritableMap getVideoResponseMap(LocalMedia selectedImage) {

        String filePath;
        if(!selectedImage.q()){
            filePath = selectedImage.f();
        } else {
            filePath = selectedImage.a();
        }

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            WritableMap response = Arguments.createMap();
            // code 0 marks success; the catch branch returns a map holding only code -1, with none
            // of the keys set here.
            response.putInt("code", 0);
            response.putString("type", "video");
            response.putString("mediaType", selectedImage.m());
            response.putString("videoUri", "file://" + filePath);
            // The long duration is cast down to int.
            response.putInt("duration", (int) selectedImage.b());

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // getFrameAtTime takes microseconds, so this asks for the sync frame closest to the
            // start; a null frame throws at getWidth and ends in the code -1 map.
            Bitmap frame = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            response.putInt("width", frame.getWidth());
            response.putInt("height", frame.getHeight());
            // The millisecond timestamp gives each cover frame a new file name; if writing fails,
            // imageUri is left out of the map.
            String framePath = bitmap2File(frame, "video_" + System.currentTimeMillis());
            if (framePath != null) {
                response.putString("imageUri", "file://" + framePath);
            }
            return response;
        } catch(Exception ex) {
            ex.printStackTrace();
            WritableMap response = Arguments.createMap();
            response.putInt("code", -1);
            return response;
        }

    }

    private String bitmap2File(Bitmap bitmap, String fileName) {
        // Frames go to a vvVideoFrame folder at the external storage root, created on first use.
        File appDir = new File(Environment.getExternalStorageDirectory() + File.separator + "vvVideoFrame");

        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = new File(appDir, fileName + ".jpg");

        // A same-name file is deleted first so the new JPEG replaces it.
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // Any IOException, including a folder that mkdirs could not create, yields null, which
            // getVideoResponseMap treats as no imageUri.
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * 传入参数处理
     */
    private void parseOptions(ReadableMap options) {
        // Only keys present are applied; absent keys leave the field as it is, which may be a
        // value from an earlier call.
        if (options.hasKey("chooseMode")) {
            this.chooseMode = options.getInt("chooseMode");
        }
        if (options.hasKey("maxSelectNum")) {
            this.maxSelectNum = options.getInt("maxSelectNum");
        }
        if (options.hasKey("compressGrade")) {
            this.compressGrade = options.getInt("compressGrade");
        }
        if (options.hasKey("isZoomAnim")) {
            this.isZoomAnim = options.getBoolean("isZoomAnim");
        }
        if (options.hasKey("isCompress")) {
            this.isCompress = options.getBoolean("isCompress");
        }
        if (options.hasKey("glideOverrideWidth")) {
            this.glideOverrideWidth = options.getInt("glideOverrideWidth");
        }
        if (options.hasKey("glideOverrideHeight")) {
            this.glideOverrideHeight = options.getInt("glideOverrideHeight");
        }
        if (options.hasKey("isGift")) {
            this.isGift = options.getBoolean("isGift");
        }
        if (options.hasKey("isOpenClickSound")) {
            this.isOpenClickSound = options.getBoolean("isOpenClickSound");
        }
        if (options.hasKey("imageSpanCount")) {
            this.imageSpanCount = options.getInt("imageSpanCount");
        }
        if (options.hasKey("minSelectNum")) {
            this.minSelectNum = options.getInt("minSelectNum");
        }
        if (options.hasKey("maxSecond")) {
            this.maxSecond = options.getInt("maxSecond");
        }
    }


}
