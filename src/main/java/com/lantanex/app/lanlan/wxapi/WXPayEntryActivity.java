package com.lantanex.app.lanlan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.lantanex.app.lanlan.modules.WxPayModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns the pay result here; it settles the promise WxPayModule.pay parked: errCode 0
 * resolves, a cancel or an error rejects with the errCode.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("WXPayEntryActivity", "onResp errCode=" + resp.errCode);
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        Promise promise = WxPayModule.promise;
        if (promise == null) {
            return;
        }
        WxPayModule.promise = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WritableMap map = Arguments.createMap();
            map.putInt("errCode", resp.errCode);
            map.putString("errStr", resp.errStr);
            map.putString("returnKey", ((PayResp) resp).returnKey);
            promise.resolve(map);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            promise.reject("" + resp.errCode, "cancel");
        } else {
            promise.reject("" + resp.errCode, resp.errStr == null ? "error" : resp.errStr);
        }
    }
}
