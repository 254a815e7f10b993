package com.talvinix.vvpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvinix.vvpay.util.web.WebViewSettingsHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
@SuppressLint("NewApi")
public class VVPayWebActivity extends Activity  {
	private static final String URL_KEY = "KEY_URL";
	private static final String TYPE_KEY = "KEY_TYPE";
	private static final String TAG = VVPayWebActivity.class.getSimpleName();
	private WebView webView;
	/**
	 * Set in onCreate and cleared in onDestroy; VVPayActivity.onPayStatusChanged finishes this
	 * activity when the field is non-null.
	 */
	public static VVPayWebActivity instance = null;
	private String url;
	private JsBridge jsInterface = new JsBridge();

	static String getTag() {
		return TAG;
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		url = getIntent().getStringExtra(URL_KEY);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ml_activity_webview);
		initWebView();
		loadContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		instance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	private void loadContent() {
		
		// KEY_TYPE must be present as a String; any value other than "URL" is treated as markup.
		if(getIntent().getStringExtra(TYPE_KEY).equals("URL")){
			String h5PayReferer = H5Helper.getH5PayReferer();
			Map<String, String> extraHeaders = new HashMap<String, String>();
			Log.i(TAG, "loadData h5PayReferer:" + h5PayReferer);

			if (!TextUtils.isEmpty(h5PayReferer)) {
				extraHeaders.put("Referer", h5PayReferer);
				Log.i(TAG, "loadData set h5PayReferer:" + h5PayReferer);
			}
			webView.loadUrl(url, extraHeaders);
			
		}else{
			// The markup is wrapped in a bare html/body shell with a null base URL. For example,
			// "<p>Hi</p>" loads as "<html><head></head><body><p>Hi</p></body></html>".
			String content = url;
			webView.loadDataWithBaseURL(null, "<html><head></head><body>"
					+ content + "</body></html>", "text/html", "utf-8", null);
		}
		
	}


	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		webView = ((WebView) findViewById(R.id.web_content));
		// 设置WebView透明
		webView.setBackgroundColor(0);
        // WebView背景透明，html parent的背景色还是起作用,如果是一个html需要透明就需要设置rgba及透明parent的background

		WebViewSettingsHelper.setup(webView);
		
		// 本地js交互
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(jsInterface, "VVPay");
		}
		// 设置不用系统浏览器打开,直接显示在当前Webview
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "shouldOverrideUrlLoading:" + url);
				// http(s) links are reloaded with a Referer header when H5Helper returns a
				// non-empty value, and schemes other than the two app schemes are loaded with no
				// extra headers.
				if (url.startsWith("https") || url.startsWith("http")) {
					String h5PayReferer = H5Helper.getH5PayReferer();
					Map<String, String> extraHeaders = new HashMap<String, String>();
					Log.i(TAG, "h5PayReferer:" + h5PayReferer);

					if (!TextUtils.isEmpty(h5PayReferer)) {
						extraHeaders.put("Referer", h5PayReferer);
						Log.i(TAG, " set h5PayReferer:" + h5PayReferer);
					}
					view.loadUrl(url, extraHeaders);
				}else if(url.startsWith("alipays://") // 支付宝客户端
						|| url.startsWith("weixin://") // 微信客户端处理
						) {
					// If no app handles the link, the failure is only logged and the page stays as
					// it is.
					try {
						Intent intent = new Intent(
								"android.intent.action.VIEW", Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK //在新的任务栈中启动
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果要启动的Activity已存在于任务栈中，则将其上面的activity都结束运行
						startActivity(intent);

					} catch (android.content.ActivityNotFoundException anfe) {
						anfe.printStackTrace();
						Log.i(TAG, "客户端不存在!");

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					view.loadUrl(url);
				}

				// Always reports the URL as handled, because every branch either reloads it itself
				// or hands it to another app.
				return true;
			}
		});

	}
	/**
	 * Exposed to page script as VVPay on API 17 and above, and its only action is to close this
	 * page.
	 */
	public class JsBridge {
		@JavascriptInterface
		public void closePage() {
			finish();
		}


	}


}
