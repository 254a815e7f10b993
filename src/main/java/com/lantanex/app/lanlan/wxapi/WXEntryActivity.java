/*
 * Reuses the Umeng WeChat callback activity unchanged, adding no behaviour of its own.
 */
package com.lantanex.app.lanlan.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
