// Stand-in for Umeng share's WeChat callback screen (com.umeng.socialize.weixin.view.WXCallbackActivity):
// WeChat starts <package>.wxapi.WXEntryActivity with its answer; the real WeChat OpenSDK reads it and
// the login or share result goes to UMShareAPI's waiting listener.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {
    protected IWXAPI mWxHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxHandler = WXAPIFactory.createWXAPI(this, null);
        mWxHandler.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxHandler.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle fields = new Bundle();
        boolean auth = resp instanceof SendAuth.Resp;
        if (auth) {
            SendAuth.Resp r = (SendAuth.Resp) resp;
            if (r.code != null) fields.putString("code", r.code);
            if (r.state != null) fields.putString("state", r.state);
            if (r.openId != null) fields.putString("openid", r.openId);
        }
        UMShareAPI.get(this).onWeixinResponse(auth, resp.errCode, fields);
        finish();
    }
}
