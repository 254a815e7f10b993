// Stand-in for Tencent IM SDK V2 (com.tencent.imsdk.v2): image element describing the given local file; sending stores the file in the in-memory cloud's
// file store and gives it a uuid and url.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;

    final String path;
    final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        File file = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        imageList.add(new V2TIMImage(V2TIM_IMAGE_TYPE_ORIGIN, file.length(), Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0)));
    }

    @Override
    int type() {
        return V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        final int type;
        final long size;
        final int width;
        final int height;
        String uuid = "";
        String url = "";

        V2TIMImage(int type, long size, int width, int height) {
            this.type = type;
            this.size = size;
            this.width = width;
            this.height = height;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return (int) size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUUID() {
            return uuid;
        }

        public String getUrl() {
            return url;
        }
    }
}
