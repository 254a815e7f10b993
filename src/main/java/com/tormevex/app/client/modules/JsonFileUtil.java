package com.tormevex.app.client.modules;

import com.lantanex.app.lanlan.lifecycle.FileUtils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFileUtil {

    private JsonFileUtil() {
    }

    /**
     * Returns null for null input or for bytes that are not a valid JSON array.
     */
    private static JSONArray parseJsonArray(byte[] byteArray) {
        if(byteArray == null) {
            return null;
        }
        try {
            // Decodes with the platform default charset.
            String jsonString = new String(byteArray);
            return new JSONArray(jsonString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for null input or for bytes that are not a valid JSON object.
     */
    private static JSONObject parseJsonObject(byte[] byteArray) {
        if(byteArray == null) {
            return null;
        }
        try {
            String jsonString = new String(byteArray);
            return new JSONObject(jsonString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null if the file cannot be read, is not a JSON object, or lacks the key.
     */
    public static String readJsonString(File file, String key) {
        byte[] byteArray = FileUtils.readBytes(file);
        if(byteArray == null) {
            return null;
        }

        JSONObject json = parseJsonObject(byteArray);
        if(json == null) {
            return null;
        }
        String value = null;
        try {
            // getString throws when the key is absent. That case is turned into null below.
            value =  json.getString(key);
        } catch (Exception ex) {
            value = null;
            ex.printStackTrace();
        }

        return value;
    }

    public static JSONObject readJsonObjectFromPath(String filePath) {
        byte[] byteArray = FileUtils.readBytesFromPath(filePath);
        if(byteArray == null) {
            return null;
        }
        return parseJsonObject(byteArray);
    }

    public static JSONObject readJsonObject(File file) {
        byte[] byteArray = FileUtils.readBytes(file);
        if(byteArray == null) {
            return null;
        }
        return parseJsonObject(byteArray);
    }

    public static JSONArray readJsonArrayFromPath(String filePath) {
        byte[] byteArray = FileUtils.readBytesFromPath(filePath);
        if(byteArray == null) {
            return null;
        }
        return parseJsonArray(byteArray);
    }

    /**
     * Same contract as readJsonString, but reads from a stream.
     */
    public static String readJsonStringFromStream(InputStream in, String key) {
        byte[] byteArray = FileUtils.readBytesFromStream(in);
        if(byteArray == null) {
            return null;
        }

        JSONObject json = parseJsonObject(byteArray);
        if(json == null) {
            return null;
        }
        String value = null;
        try {
            value =  json.getString(key);
        } catch (Exception ex) {
            value = null;
            ex.printStackTrace();
        }

        return value;
    }

}
