// Stand-in for Tencent TPNS push SDK (com.tencent.android.tpush): registration and account binding. registerPush succeeds
// with this install's token (made once and kept); accounts are recorded per account type.
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;
import java.util.Set;

public class XGPushManager {
    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AccountInfo {
        public final int accountType;
        public final String account;

        public AccountInfo(int accountType, String account) {
            this.accountType = accountType;
            this.account = account;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            byte[] bytes = new byte[20];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            prefs.edit().putString("token", token).apply();
        }
        final String t = token;
        if (callback != null) {
            post(() -> callback.onSuccess(t, 0));
        }
    }

    public static void upsertAccounts(Context context, List<AccountInfo> accounts, final XGIOperateCallback callback) {
        SharedPreferences.Editor editor = XGPushConfig.prefs(context).edit();
        for (AccountInfo a : accounts) {
            editor.putString("account_" + a.accountType, a.account);
        }
        editor.apply();
        if (callback != null) {
            post(() -> callback.onSuccess(null, 0));
        }
    }

    public static void delAccounts(Context context, Set<Integer> accountTypes, final XGIOperateCallback callback) {
        SharedPreferences.Editor editor = XGPushConfig.prefs(context).edit();
        for (Integer type : accountTypes) {
            editor.remove("account_" + type);
        }
        editor.apply();
        if (callback != null) {
            post(() -> callback.onSuccess(null, 0));
        }
    }

    public static void cancelAllNotifaction(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
