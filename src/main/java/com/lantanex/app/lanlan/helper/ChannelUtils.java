/*
 * Works out which distribution channel and device identity the app runs under. getApkChannelInfo
 * reads a "key=value;key=value;sign=..." string from the installed APK's v2 signing data, or from
 * a zip entry name, and checks its sign against buildSign to set the shared officialChannel flag.
 * When the APK gives no usable pair, it falls back to H5 channel JSON from SharedPreferences, a
 * cached file on external storage, or a Base64 JSON on the clipboard. getDeviceId keeps one
 * identifier mirrored in internal and external files. writeChannelToApk is the writing side and
 * delegates to ApkChannelWriter.
 */
package com.lantanex.app.lanlan.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dianping.logan.Logan;
import com.lantanex.app.lanlan.lifecycle.EmulatorDetector;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.Logger;
import com.lantanex.app.lanlan.lifecycle.Md5Util;
import com.lantanex.app.lanlan.modules.AndroidUtilsModule;

import apk.signing.channel.v2.ApkSignatureInfo;
import apk.signing.channel.v2.ApkSignatureReader;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

public class ChannelUtils {
    public final static String LOG_TAG;
    /**
     * Set only by getApkChannelInfo and read by getChannelFlag. It stays false until a channel
     * string with at least two parts has been parsed.
     */
    private static boolean officialChannel;
    private final static String H5_CHANNEL_PREF_KEY = "KEY_H5_CHANNEL_INFO";

    /**
     * Prefers the channel from ApkSignatureReader. Only when that returns null does it fall back
     * to the name of an entry inside the zip.
     */
    private static String readApkChannel(File sourceApk) {
        String channelName ;
        ApkSignatureInfo apkChannel = ApkSignatureReader.read(sourceApk);
        if(apkChannel!=null){
            channelName = apkChannel.getChannel();
        }else{
            channelName = readZipRootDir(sourceApk.getAbsolutePath());
        }

        return channelName;
    }

    /**
     * Compares each value case-insensitively against fixed strings, and a match on either value
     * marks the channel as official. A null argument never matches, because equalsIgnoreCase(null)
     * is false.
     */
    private static boolean isOfficialChannel(String serial, String deviceId){

        boolean official =  (("").equalsIgnoreCase(serial) || "".equalsIgnoreCase(serial)) ||
                (("").equalsIgnoreCase(deviceId) || "".equalsIgnoreCase(deviceId));

        Logger.info(LOG_TAG, "isOfficalChannel:" + official);
        return official;
    }

    /**
     * Searches in order: the preference value, then a cached file named after the app id, then the
     * clipboard, and the first non-empty source wins. Any exception, such as text that is not
     * Base64 or JSON missing a key, ends the search and returns what was found so far, possibly
     * null.
     */
    private static String loadH5ChannelInfo(Context context) {
        String marketChannel = null;
        try{
            String appId = AndroidUtilsModule.getAppId(context);
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            marketChannel = pref.getString(H5_CHANNEL_PREF_KEY, null);
            if (!TextUtils.isEmpty(marketChannel)) {
                return marketChannel;
            }
            //load saved marketChannel info.
            File cachedChannelFile = new File(getChannelDir(), ".h5.channel." + appId);
            if (cachedChannelFile.exists()) {
                marketChannel = FileUtils.readText(cachedChannelFile, "utf-8");
            }

            if (!TextUtils.isEmpty(marketChannel)) {
                return marketChannel;
            }

            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (clipboardManager.hasPrimaryClip()) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                // Only the first clip item is read. A clip without text makes getText return null,
                // which throws and falls into the catch.
                String marketChannels = clipData.getItemAt(0).getText().toString();
                Logger.debug(LOG_TAG, "" + marketChannels);
                byte[] bytesChannels = Base64.decode(marketChannels, Base64.NO_WRAP);
                String strChannels = new String(bytesChannels);
                Logger.debug(LOG_TAG, "decode后:" + strChannels);
                if (!TextUtils.isEmpty(strChannels)) {
                    JSONObject jsonChannels = new JSONObject(strChannels);
                    String gameId = jsonChannels.getString("gameId");
                    String serial = jsonChannels.getString("");
                    String deviceId = jsonChannels.getString("");
                    Logger.debug(LOG_TAG, "" + gameId);
                    Logger.debug(LOG_TAG, "" + serial);
                    Logger.debug(LOG_TAG, "" + deviceId);

                    // The clipboard payload is accepted only when its gameId equals this app's id
                    // and both values are present. It is then signed, tagged with resVersion 2 and
                    // saved, and the clipboard is cleared so the payload is used once.
                    if(!TextUtils.isEmpty(gameId) && gameId.equals(appId) &&
                            !TextUtils.isEmpty(serial) && !TextUtils.isEmpty(deviceId)){
                        String sign = buildSign(serial, deviceId);
                        jsonChannels.put("sign", sign);
                        jsonChannels.put("resVersion", 2);
                        marketChannel = jsonChannels.toString();
                        saveH5Channels(context, marketChannel);
                        //清空剪切板
                        ClipData emptyClip = ClipData.newPlainText(null,"");
                        clipboardManager.setPrimaryClip(emptyClip);
                    }
                }
            }
        }catch (Exception e) {
        }

        return marketChannel;
    }
    /**
     * Appends Build.SERIAL, read by reflection, to a fixed prefix and a chain of Build fields,
     * then hashes the result with md5Hex. When the serial is empty, equals "unknown", or
     * reflection fails, a random UUID is returned, and that id cannot be rebuilt once both stored
     * copies are lost.
     */
    private static String generateDeviceId() {
        String m_szDevIDShort = "35" +
                Build.BOARD + Build.BRAND +
                Build.DEVICE + Build.DISPLAY +
                Build.HOST + Build.ID +
                Build.MANUFACTURER + Build.MODEL +
                Build.PRODUCT + Build.TAGS +
                Build.TYPE + Build.USER;
        try {
            String serial = Build.class.getField("SERIAL").get(null).toString();
            Logger.info(LOG_TAG,"serial:"+serial);
            if (serial==null || serial.length()==0 || serial.equalsIgnoreCase("unknown")||serial.equalsIgnoreCase("")){
                return UUID.randomUUID().toString();
            } else {
                return md5Hex(m_szDevIDShort + serial);
            }

        } catch (Exception e) {
        }
        return   UUID.randomUUID().toString();
    }

    /**
     * Returns 1 when officialChannel is set and 0 otherwise.
     */
    public static int getChannelFlag() {
        return officialChannel ? 1 : 0;
    }

    /**
     *
     * @param path apk地址
     * @return rootDir
     */
    private static String readZipRootDir(String path) {
        // Takes the first entry name that passes the startsWith test and stops scanning there. An
        // IOException resets the name to empty.
        ZipFile zipFile = null;
        String rootDir = "";
        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("")) {
                    rootDir = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            rootDir = "";
        } finally {
            try {
                // Closing in finally releases the zip handle after both success and IOException.
                if (zipFile!=null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Keeps everything after the first "/". Example: the entry "a/b/c" splits into three
        // parts, so the result is "b/c". A name without "/" gives "".
        String[] dirPath = rootDir.split("/");
        if (dirPath!=null && dirPath.length>=2) {
            return  rootDir.substring(dirPath[0].length() + 1);
        }

        return "";
    }

    public static String getApkChannelInfo(Context context) {

        // The installed APK's own path is read, so the channel comes from the package as
        // installed.
        String apkFilePath = context.getApplicationInfo().sourceDir;

        String fullChannelInfo =  readApkChannel(new File(apkFilePath));
        Log.d(LOG_TAG,"package channel info: "+ fullChannelInfo);
        String serial = null;
        String deviceId = null;
        try{
            if(!TextUtils.isEmpty(fullChannelInfo)){
                // Example: "s=A;d=B;sign=C" yields serial A, deviceId B and sign C, taking the
                // text after the first "=" of each part. A string with a part missing "=" throws
                // an index exception, which is caught and logged, leaving whatever was parsed
                // before it.
                String[] channelParts = fullChannelInfo.split(";");
                serial = channelParts[0].split("=")[1];
                deviceId = channelParts[1].split("=")[1];

                // With a third part, officialChannel becomes true only when the sign is non-empty
                // and differs from buildSign of the parsed pair. Without a third part it becomes
                // true.
                if (channelParts.length>=3){
                    final String sign = channelParts[2].split("=")[1];
                    String s = buildSign(serial, deviceId);
                    officialChannel = !TextUtils.isEmpty(sign) && !s.equalsIgnoreCase(sign);
                }else{
                    officialChannel = true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The H5 fallback runs when the APK did not give both values, or when they match the
            // official markers. It replaces fullChannelInfo only when the JSON's gameId equals
            // this app's id.
            if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(deviceId) || isOfficialChannel(serial, deviceId)){
                final String h5Channels = loadH5ChannelInfo(context);
                Logger.debug(LOG_TAG,"H5 market:" + h5Channels);
                if(!TextUtils.isEmpty(h5Channels)){
                    JSONObject jsonChannels = new JSONObject(h5Channels);
                    String appid =  AndroidUtilsModule.getAppId(context);
                    String gameId = jsonChannels.getString("gameId");
                    if(!TextUtils.isEmpty(gameId)&& gameId.equals(appid)){
                        serial = jsonChannels.getString("");
                        deviceId = jsonChannels.getString("");
                        fullChannelInfo = "" + serial + "" + deviceId;
                        Logger.debug(LOG_TAG,"H5 channelInfo:" + fullChannelInfo);
                    }

                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return  fullChannelInfo;
    }

    /**
     * A subdirectory of the vv folder, created on demand. The mkdirs result is not checked, so
     * later writes there fail if the directory could not be created.
     */
    private static File getChannelDir() {
        File channelDir = new File(getVvDir(), "");
        if (!channelDir.exists())
            channelDir.mkdirs();
        return channelDir;
    }

    /**
     * A new id is generated only when both stored copies are empty, and it is then written to both
     * locations. After the first call, later calls return the stored value.
     */
    public static String getDeviceId(Context context) {
        File internalFile = new File(context.getFilesDir(), ".vv.device");
        File externalFile = new File(getChannelDir(), ".vv.device");

        String textInternal = readFileText(internalFile);
        Logger.info(LOG_TAG,""+textInternal);
        Logan.w(""+textInternal, 10003);
        String textExternal = readFileText(externalFile);
        Logger.info(LOG_TAG,""+textExternal);
        Logan.w(""+textExternal, 10003);
        if (!TextUtils.isEmpty(textExternal)) { //优先保持在sdcard上的设备id
            if (!TextUtils.equals(textExternal, textInternal)) //外部保存的和应用内部存储的不一致，恢复应用内部存储
                writeFileContent(internalFile, textExternal);
            return textExternal;
        } else if (!TextUtils.isEmpty(textInternal)) {
            if (TextUtils.isEmpty(textExternal)) //外部存储没有的话则复制进去
                writeFileContent(externalFile, textInternal);
            return textInternal;
        }

        String deviceId = generateDeviceId();
        //如果是模拟器，设备号的结尾追加后缀
        if (EmulatorDetector.checkEmulator(context)){
            deviceId +="";
        }
        // The external copy is written first, matching the rule above that the external copy wins
        // on later reads.
        writeFileContent(externalFile, deviceId);
        writeFileContent(internalFile, deviceId);
        Logger.info(LOG_TAG,""+deviceId);
        Logan.w(""+deviceId, 10003);
        return deviceId;
    }

    private static File getH5ChannelFile(String gameId){
        File channelDir = getChannelDir();
        return new File(channelDir,".h5.channel."+gameId);
    }

    /**
     * Builds the "vv" folder at the root of external storage and creates it if it is missing.
     */
    private static File getVvDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "vv";
        File vvDir = new File(path);
        if (!vvDir.exists())
            vvDir.mkdirs();
        return vvDir;
    }

    /**
     * Returns early when the pair counts as official or the APK already carries a channel, so an
     * APK that has a channel is not written again. If writing fails, JSON with the pair and gameId
     * goes to the per-game H5 file, but only when that file does not exist yet.
     */
    public static void writeChannelToApk(String oriPath,  String serial, String deviceId, String gameId){
        try {
            Logger.info(LOG_TAG,"写入游戏包渠道号 gameId:"+gameId +""+serial+""+deviceId);
            if(ChannelUtils.isOfficialChannel(serial, deviceId)){
                return;
            }
            File sourceApk = new File(oriPath);
            String channel = ChannelUtils.readApkChannel(sourceApk);
            Logger.info(LOG_TAG,""+channel);
            if(!TextUtils.isEmpty(channel)){
                return;
            }
            boolean writeSuccess = ApkChannelWriter.writeSignedChannel(sourceApk, serial, deviceId);
            Logger.info(LOG_TAG,""+writeSuccess);
            if(!writeSuccess){
                File channelFile = getH5ChannelFile(gameId);
                if(!channelFile.exists()){
                    channelFile.createNewFile();
                    JSONObject result = new JSONObject().put("", serial).put("", deviceId).put("gameId",gameId);
                    String text = result.toString();
                    FileUtils.writeText(channelFile,text,false);
                    Logger.info(LOG_TAG,"没有H5渠道信息,将信息写入");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a missing or unreadable file, and callers treat that like empty text.
     */
    private static String readFileText(File file) {
        try {
            if (file.exists())
                return FileUtils.readText(file, "utf-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the preference on every call, but writes the file only when it does not exist yet.
     * The file therefore keeps the first value saved, while the preference holds the latest.
     */
    private static void saveH5Channels(Context context, String channels){
        if(TextUtils.isEmpty(channels)){
            return;
        }

        try {
            //save preference；
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString(H5_CHANNEL_PREF_KEY, channels)
                    .apply();
            //save file.
            String appId =  AndroidUtilsModule.getAppId(context);
            File cachedChannelFile = new File(getChannelDir(), ".h5.channel." + appId);
            if(!cachedChannelFile.exists()){
                cachedChannelFile.createNewFile();
                FileUtils.writeText(cachedChannelFile,channels, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates the file if needed and overwrites its text. Failures are logged and swallowed.
     */
    private static void writeFileContent(File file, String text) {
        try {
            if (file.exists() || file.createNewFile())
                FileUtils.writeText(file, text, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for empty input or when MessageDigest has no such algorithm. Otherwise it appends
     * each digest byte in hex, masked with 0xff so negative bytes print as 0..255 instead of
     * sign-extended values.
     */
    public static String md5Hex(String toBeMd5) {
        String ret = "";
        try {
            if (TextUtils.isEmpty(toBeMd5)) return ret;

            MessageDigest ms = MessageDigest.getInstance("");

            byte[] byteResult = ms.digest(toBeMd5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte aByteResult : byteResult) {
                int i = ((int) aByteResult) & 0xff;
                String s = Integer.toHexString(i);
                if (s.length() == 1)
                    s = "" + s;
                sb.append(s);
            }
            ret = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Applies Md5Util.md5 twice to the joined pair with fixed text, appends the pair again, and
     * hashes the whole string once more. The same pair always gives the same sign, which is what
     * getApkChannelInfo relies on to check an embedded sign.
     */
    public static String buildSign(String serial, String deviceId){
        String middeKey = "" + serial + "" + deviceId;
        String signKey = "" +
                Md5Util.md5(Md5Util.md5(middeKey) + "") + "" + middeKey;
        return Md5Util.md5(signKey);
    }

    static {
        LOG_TAG = "";
    }
}
