package com.lantanex.app.lanlan.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;

import com.facebook.react.bridge.JSCallResult;
import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.TestHost;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import core.navigation.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private MainApplication app;
    private PermissionActivity activity;
    private TestHost host;

    @Before
    public void start() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        host = new TestHost(app.getReactNativeHost().getReactInstanceManager());
    }

    @Test
    public void pickingImagesAnswersWithTheFilesThePickerReturned() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        JSCallResult picked = host.js.invoke("PhotoPickerModule", "multipleImageSelector", "[{\"maxSelectNum\":3}]");
        TestHost.idle(0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(189, started.requestCode);
        assertEquals(3, started.intent.getIntExtra("maxSelectNum", 0));

        String a = png("a.png", 40, 30);
        String b = png("b.png", 8, 16);
        host.manager.onActivityResult(activity, 189, Activity.RESULT_OK, result(media(a), media(b)));
        TestHost.idle(0);
        assertEquals("callback [[{\"width\":40,\"height\":30,\"type\":\"image\",\"uri\":\"file://" + a + "\",\"id\":0},"
                + "{\"width\":8,\"height\":16,\"type\":\"image\",\"uri\":\"file://" + b + "\",\"id\":1}]]", picked.toString());

        host.call("PhotoPickerModule", "previewImage", "[1]");
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void afterRemoveAllANewPickStartsWithAnEmptySelection() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        host.js.invoke("PhotoPickerModule", "sigleImageSelector", "[{}]");
        TestHost.idle(0);
        assertEquals(188, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        host.manager.onActivityResult(activity, 188, Activity.RESULT_OK, result(media(png("c.png", 4, 4))));

        host.call("PhotoPickerModule", "removeAllPhoto", "[]");
        host.js.invoke("PhotoPickerModule", "sigleImageSelector", "[{}]");
        TestHost.idle(0);
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ArrayList<>(), again.getSerializableExtra("selectionMedia"));
    }

    @Test
    public void pickerRulesNoPermissionAndCancel() {
        assertEquals("callback [{\"error\":\"do not have permission\"}]",
                host.call("PhotoPickerModule", "openCamera", "[{}]").toString());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        JSCallResult video = host.js.invoke("PhotoPickerModule", "singleVideoSelector", "[{}]");
        TestHost.idle(0);
        assertEquals(191, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        host.manager.onActivityResult(activity, 191, Activity.RESULT_OK, result());
        TestHost.idle(0);
        assertEquals("callback [{\"didCancel\":true}]", video.toString());

        JSCallResult camera = host.js.invoke("PhotoPickerModule", "openCamera", "[{}]");
        TestHost.idle(0);
        host.manager.onActivityResult(activity, 190, Activity.RESULT_CANCELED, null);
        TestHost.idle(0);
        assertEquals("callback [{\"didCancel\":true}]", camera.toString());
    }

    @Test
    public void localPhotosComeFromMediaStoreOnceReadingIsAllowed() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);

        JSCallResult denied = host.call("PhotoPickerModule", "getLocalPhoto", "[]");
        assertEquals("callback [{\"error\":\"do not have permission\"}]", denied.toString());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals("callback [[{\"uri\":\"file:///sdcard/DCIM/a.jpg\"},{\"uri\":\"file:///sdcard/Pictures/b.png\"}]]",
                host.call("PhotoPickerModule", "getLocalPhoto", "[]").toString());
    }

    /** The device's media: two images in two albums. */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "image/jpeg", "DCIM", 0});
            cursor.addRow(new Object[]{"/sdcard/Pictures/b.png", "image/png", "Pictures", 0});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static LocalMedia media(String path) {
        return new LocalMedia(path, 0, "image/png");
    }

    private static Intent result(LocalMedia... medias) {
        return new Intent().putExtra("extra_result_media", new ArrayList<>(Arrays.asList(medias)));
    }

    private String png(String name, int w, int h) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
