/*
 * Fetches a notification image off the main thread, then hands it back to PushNotifier.
 * doInBackground downloads and decodes the URL given as the first execute argument. onPostExecute
 * runs on the main thread and calls postNotification with the stored group name, content, title
 * and URL plus the bitmap. Any failure or non-200 response gives a null bitmap, so the
 * notification is still posted, just without an image.
 */
package com.lantanex.app.lanlan.im;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadBitmapTask extends AsyncTask<String, Void, Bitmap> {
        final PushNotifier owner;

        final String groupName;
        final String content;
        final String title;
        final String imageUrl;

        DownloadBitmapTask(PushNotifier owner, String groupName, String content, String title, String imageUrl) {
            this.owner = owner;
            this.groupName = groupName;
            this.content = content;
            this.title = title;
            this.imageUrl = imageUrl;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Stays null unless the response is 200 and decodeStream succeeds; decodeStream also
            // returns null for data it cannot decode.
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // 6 × 1000 = 6000 ms limit for opening the connection only; no read timeout is set
                // here.
                connection.setConnectTimeout(6*1000);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.connect();

                int ret_code = connection.getResponseCode();

                if (ret_code == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // onPostExecute then posts the notification without an image.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            owner.postNotification(groupName, content, title, imageUrl, result);
        }
    }
