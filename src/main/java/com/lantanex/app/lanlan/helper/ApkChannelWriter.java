/*
 * Embeds a channel string (serial, device id and a derived sign) into an APK file in place.
 * writeSignedChannel first asks ApkSignatureWriter to put the string and a block of random filler
 * into the v2 signing data. If that throws V2SignatureUnsupportedException, it writes the filler
 * and a file named after the channel string next to the APK, adds both to the archive through
 * ZipUtils, then deletes them. buildSignatureString builds the string on both paths, so
 * ChannelUtils can read the same text back from either place.
 */
package com.lantanex.app.lanlan.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lantanex.app.lanlan.MainApplication;
import com.lantanex.app.lanlan.lifecycle.FileUtils;
import com.lantanex.app.lanlan.lifecycle.Logger;

import apk.signing.channel.v2.ApkSignatureWriter;
import apk.signing.channel.v2.V2SignatureUnsupportedException;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ApkChannelWriter {

    /**
     * Uses the same tag as ChannelUtils, so log lines from both classes carry one tag.
     */
    public final static String LOG_TAG = ChannelUtils.LOG_TAG;

    /**
     * Makes up to three files in path, each named with a random long and filled with random text.
     * A file that cannot be created or written is skipped silently, so the list can hold fewer
     * than three. A name that matches an existing file reuses and overwrites it.
     */
    private static ArrayList<File> createTempFiles(String path) {
        ArrayList<File> tmpFiles = new ArrayList<File>();
        Random rnd = new Random();
        File file;

        for (int i = 0; i < 3; i++) {
            file = new File(path, rnd.nextLong() + ".txt");
            try {
                if (file.exists() || file.createNewFile()) {
                    FileUtils.writeText(file, rnd.nextLong() + path + rnd.nextDouble(), false);
                    tmpFiles.add(file);
                }
            } catch (IOException e) {
            }
        }

        return tmpFiles;
    }

    /**
     * Has PackageManager parse the archive and returns true when package info comes back. With no
     * app context it returns true without checking, and any exception gives false.
     */
    private static boolean isValidApkArchive(String filePath) {
        try {
            if (null == MainApplication.getAppContext()) return true;

            PackageInfo pkgInfo = MainApplication.getAppContext().getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            return null != pkgInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the array from the raw bit patterns of Math.random doubles, eight bytes per double.
     * Example: length 10 gives corelen 1 and remainder 2, so bytes 0-7 come from one double and
     * bytes 8-9 from the two lowest bytes of a second double.
     */
    private static byte[] randomBytes(int length) {
        byte[] result = new byte[length];
        int i, j;
        int corelen = length / 8;
        int remainder = length % 8;
        long rv;

        // fills core
        for (i = 0; i < corelen; ++i) {
            rv = Double.doubleToLongBits(Math.random());
            int offset = i * 8;

            // converts one double random to 8 bytes
            for (j = 0; j < 8; ++j) {
                // Shifting by j*8 and masking with 0xFF picks byte j of the 64-bit pattern, least
                // significant byte first.
                result[offset + j] = (byte) ((rv >> (j * 8)) & 0xFF);
            }
        }

        // fills reminders
        if (remainder > 0) {
            rv = Double.doubleToLongBits(Math.random());

            for (j = 0; j < remainder; ++j) {
                // The leftover bytes fill the tail of the array, starting at index length -
                // remainder.
                result[length - remainder + j] = (byte) ((rv >> (j * 8)) & 0xFF);
            }
        }

        return result;
    }

    /**
     * Reports a failed write as false instead of throwing.
     */
    private static boolean writeRandomBytes(File file, int length) {
        try {
            FileUtils.writeBytes(file, randomBytes(length), false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a file in path whose name is the channel string itself, so the file name carries the
     * data. Its content is the two keys around a random double. An existing file of that name is
     * reused and overwritten. Throws if the file cannot be created.
     */
    private static File createSignedTempFile(String path, String key1, String key2) throws Exception {
        Random rnd = new Random();
        File file = new File(path, buildSignatureString(key1, key2));

        if (file.exists() || file.createNewFile()) {
            FileUtils.writeText(file, key1 + rnd.nextDouble() + key2, false);
        }

        return file;
    }

    /**
     * Joins the two keys and appends ";sign=" plus the hash from ChannelUtils.buildSign.
     * ChannelUtils.getApkChannelInfo later splits this text on ";" and "=" to read the fields
     * back.
     */
    private static String buildSignatureString(String key1, String key2) {

        String sign = ChannelUtils.buildSign(key1, key2);
        Logger.info(LOG_TAG,"sign:"+sign);

        return "" + key1 + "" + key2 + ";sign=" + sign;
    }

    /**
     * Times one buildSign call with TimeTracker and logs both the result and the elapsed time. The
     * args parameter is not read.
     */
    public static void runMd5Test(String[] args){
        TimeTracker test = new TimeTracker();
        test.start("MD5Util");
        String res = ChannelUtils.buildSign("sadsa", "");
        Logger.info(LOG_TAG,res);
        test.stop("MD5Util");
        Logger.info(LOG_TAG,test.elapsed("MD5Util"));

    }

    /**
     * Chooses the divisor by thresholds at 1024, 1048576 and 1073741824 and formats with two
     * decimals, without a unit suffix. Example: 1536 is below 1048576, so 1536/1024 = 1.5 is
     * printed as "1.50". Zero or negative sizes give an empty string.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size <= 0) {
            fileSizeString = "";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "";
        }
        return fileSizeString;
    }

    /**
     * Returns true when either path succeeds. Returns false on an IOException from the v2 write or
     * on any failure in the fallback.
     */
    public static boolean writeSignedChannel(File apk, String serial, String deviceId) {
        Logger.info(LOG_TAG, "");
        Logger.info(LOG_TAG, "" + apk == null ? null : apk.getAbsolutePath());
        Logger.info(LOG_TAG, "" + serial + "" + deviceId);
        // 随机冗余数据，大小在128KB到1151KB之间
        int tmpfLen = (new Random().nextInt(1024)+128) * 1024;
        byte[] content = randomBytes(tmpfLen);

        try {
            Logger.info(LOG_TAG, "尝试使用v2方式写入分包信息");
            Map<String,String> param = new HashMap<>();
            // The random bytes become a String in the platform default charset, so the stored
            // value is that decoded text, not the raw bytes.
            param.put("redundancyInfo",new String(content));
            ApkSignatureWriter.write(apk,buildSignatureString(serial, deviceId),param);
            Logger.info(LOG_TAG, "写入分包信息成功   apk签名方式:v2");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (V2SignatureUnsupportedException e) {
            Logger.info(LOG_TAG,"");
            // The filler is written to a sibling file named after the APK plus "_tmp", so it sits
            // beside the APK and can be zipped in.
            File f = new File(apk.getParent(), apk.getName() + "_tmp");
            File signedFile;

            try {
                FileUtils.writeBytes(f, content,false);
                signedFile = createSignedTempFile(apk.getParent(), serial, deviceId);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }

            // Both files go to ZipUtils in one list, the signed file first and the filler second.
            ArrayList<File> tmpFiles = new ArrayList<>();
            tmpFiles.add(signedFile);
            tmpFiles.add(f);
            boolean result;
            try {
                result = ZipUtils.addFilesToZipFolder(apk, "", tmpFiles);
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
            // Deletion runs only after the zip step returns. If addFilesToZipFolder throws, the
            // method returns early and both files stay on disk.
            try {
                for (File tmpFile : tmpFiles) {
                    tmpFile.delete();
                }
            } catch (Exception ex) {
                Logger.info(LOG_TAG, "" + deviceId);
            }
            Logger.info(LOG_TAG, "apk:" + apk != null ? (apk.getAbsolutePath() + "" + serial + "" + deviceId + "" + result) : null);
            return result;
        }
        // Reached only when the v2 write completed without an exception.
        return true;
    }
}
