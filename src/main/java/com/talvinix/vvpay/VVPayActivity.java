/*
 * Hosts a payment flow in a WebView, chosen by an int type passed through start(): type 0 loads
 * the URL as a plain page, and types 7 and 8 load it through PayWebViewClient. That client turns
 * custom-scheme links into WeChat launches, mini-program payments or the end of the activity. Page
 * script calls back through the JsBridge registered as "VVPay", which can close the page, start an
 * order query, forward messages to the PayManager callback or open VVPayWebActivity. When
 * PayStatusChecker reports a status, onPayStatusChanged closes any open VVPayWebActivity and
 * reloads the pay page. The static instance field and PayStatusChecker.isQuerying are shared with
 * other classes and are reset in onDestroy.
 */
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvinix.vvpay.pay.IPayNowMiniPay;
import com.talvinix.vvpay.pay.PayTask;
import com.talvinix.vvpay.pay.SwiftpassMiniPay;
import com.talvinix.vvpay.util.ToastUtil;
import com.talvinix.vvpay.util.UrlParamParser;
import com.talvinix.vvpay.util.web.BaseWebViewClient;
import com.talvinix.vvpay.util.web.PayWebChromeClient;
import com.talvinix.vvpay.util.web.WebViewSettingsHelper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class VVPayActivity extends Activity implements PayStatusChecker.PayStatusListener {
	/**
	 * Values for the type extra. loadPayPage and initWebView handle any value other than 7 or 8
	 * like TYPE_NORMAL, and onBackPressed gives special handling only to 7 and 8.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_PAY_SDK = 7;
	public static final int TYPE_PAY_DIRECT = 8;
	/**
	 * Intent extra keys. VVPayWebActivity reads the same KEY_URL and KEY_TYPE strings, but there
	 * KEY_TYPE holds a String rather than an int.
	 */
	private static final String URL_KEY = "KEY_URL";
	private static final String TYPE_KEY = "KEY_TYPE";
	private static final String BUNDLE_KEY = "KEY_Bundle";
	private static final String TAG = VVPayActivity.class.getSimpleName();
	private WebView webView;
	/**
	 * Refers to the live activity from onCreate until onDestroy, and is null when none is open.
	 */
	public static VVPayActivity instance = null;
	private String url;
	/**
	 * One of the TYPE_ constants, read from the intent with a default of 0 (TYPE_NORMAL).
	 */
	private int type;
	/**
	 * Kept as a field so that onActivityResult can reach the PayWebViewClient and its current
	 * payment task.
	 */
	private WebViewClient webViewClient;
	private TextView titleView;
	private ImageView imageView;
	private ProgressBar progressBar;

	private PayWebChromeClient chromeClient = new PayWebChromeClient(this);
	private JsBridge jsInterface = new JsBridge();
	/**
	 * Gets this activity as its PayStatusListener, so query results come back through
	 * onPayStatusChanged.
	 */
	private PayStatusChecker orderQuerier = new PayStatusChecker(this);

	static String getTag() {
		return TAG;
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chrome client sees every result first; the pay client then passes it to the most
		// recently started mini-program payment, if there is one.
		chromeClient.onActivityResult(requestCode, resultCode, data);
		if(webViewClient!=null){
			if(webViewClient instanceof PayWebViewClient){
				((PayWebViewClient) webViewClient).dispatchActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Type 7 reports a cancel to PayManager before closing, and type 8 closes without
		// reporting. Other types walk back through the WebView history before closing.
		if(type==TYPE_PAY_SDK){
			PayManager.getInstance().onPayCancel(this);
			super.onBackPressed();
		}else if(type==TYPE_PAY_DIRECT){
			super.onBackPressed();
		}else{
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				super.onBackPressed();
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// type must be read before initWebView, because it picks the WebViewClient, and url must
		// be read before loadPayPage.
		type = getIntent().getIntExtra(TYPE_KEY, 0);
		url = getIntent().getStringExtra(URL_KEY);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ml_activity_vvpay);
		initWebView();
		loadPayPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
		// Clears the shared PayStatusChecker.isQuerying flag and the static instance so that
		// neither outlives this activity.
		PayStatusChecker.isQuerying = false;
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

	/**
	 * Matches only the exact Android releases 4.4.3 and 4.4.4; for example, "4.4.2" or "4.4"
	 * return false.
	 */
	private boolean isBuggyKitKat() {
		return "4.4.3".equals(android.os.Build.VERSION.RELEASE) ||
				"4.4.4".equals(android.os.Build.VERSION.RELEASE);
	}

	private void loadPayPage() {
		if (type == TYPE_NORMAL) {
			webView.loadUrl(url);
		} else if (type == TYPE_PAY_SDK || type == TYPE_PAY_DIRECT) {
			// On those releases the page is not loaded directly. Instead, a small HTML stub whose
			// base URL is the H5 pay referer runs a script that sets window.location.href to url.
			if (isBuggyKitKat()) {
				webView.loadDataWithBaseURL(
						H5Helper.getH5PayReferer(),
						"<script>" +
								"window.location.href=\"" + url + "\";" +
								"</script>",
						"text/html",
						"utf-8",
						null);
			} else {
				webView.loadUrl(url);
			}
		} else {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		// Must run after type is set, because the client class depends on it.
		webView = ((WebView) findViewById(R.id.wv_content));
		// 设置WebView透明
		webView.setBackgroundColor(0);
		// WebView背景透明，html parent的背景色还是起作用,如果是一个html需要透明就需要设置rgba及透明parent的background
		WebViewSettingsHelper.setup(webView);
		// 设置不用系统浏览器打开,直接显示在当前Webview
		if (type == TYPE_PAY_SDK || type == TYPE_PAY_DIRECT) {
			webViewClient = new PayWebViewClient(this);
		} else {
			webViewClient = new BaseWebViewClient(this);
		}
		webView.setWebViewClient(webViewClient);
		
		// 本地js交互
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The bridge is attached only on API 17 and above, where only @JavascriptInterface
			// methods are visible to page script; below that, page calls to VVPay find no object.
			webView.addJavascriptInterface(jsInterface, "VVPay");
		}

		webView.setWebChromeClient(chromeClient);
	}
	
	/**
	 * Launches the activity with no extra Bundle. The type decides how the page loads, how back is
	 * handled and how links are routed.
	 */
	public static void start(Activity activity, int type, String url) {
		start(activity, type, url, null);
	}

	public static void start(Activity activity, int type, String url, Bundle values) {
		Intent intent = new Intent();
		intent.setClass(activity, VVPayActivity.class);
		intent.putExtra(TYPE_KEY, type);
		intent.putExtra(URL_KEY, url);
		if (values != null) {
			intent.putExtra(BUNDLE_KEY, values);
		}
		activity.startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	public class JsBridge {
		@JavascriptInterface
		public void closePage() {
			// If the activity is already finishing, this clears the shared query flag and does
			// nothing else; queryOrder and goToDraw open with the same guard.
			if(isFinishing()){
				PayStatusChecker.isQuerying = false;
				return;
			}
			finish();
		}

		@JavascriptInterface
		public void queryOrder(String orderId) {
			if(isFinishing()){
				PayStatusChecker.isQuerying = false;
				return;
			}
			// The result arrives later through onPayStatusChanged.
			orderQuerier.queryOrder(orderId);
		}

		@JavascriptInterface
		public void goToDraw() {
			if(isFinishing()){
				PayStatusChecker.isQuerying = false;
				return;
			}
			System.out.println("----------------------------------goToDraw");
			// Sends the fixed message "goToDraw" to the PayManager callback when one is set, then
			// closes the page either way.
			if (PayManager.getInstance().getCallback() != null) {
				PayManager.getInstance().getCallback().onMessage("goToDraw");
			}
			finish();

		}

		@JavascriptInterface
		public void sendDataToApp(String str) {
			// Unlike the other bridge calls, this one has no isFinishing guard and does not close
			// the page.
			if (PayManager.getInstance().getCallback() != null) {
				PayManager.getInstance().getCallback().onMessage(str);
			}
		}
		@JavascriptInterface
		public void openWebHtml(String code) {
			Log.i(TAG, "调起webView html:" + code);
			// The value "HTML" selects the markup branch, because VVPayWebActivity treats any type
			// other than "URL" as markup to wrap in a body.
			Intent intent = new Intent();
			intent.setClass(VVPayActivity.this, VVPayWebActivity.class);
			intent.putExtra(URL_KEY, code);
			intent.putExtra(TYPE_KEY, "HTML");
			startActivity(intent);
		}

		@JavascriptInterface
		public void openWebUrl(String url) {
			Log.i(TAG, "调起webView url:" + url);
			Intent intent = new Intent();
			intent.setClass(VVPayActivity.this, VVPayWebActivity.class);
			intent.putExtra(URL_KEY, url);
			intent.putExtra(TYPE_KEY, "URL");
			startActivity(intent);
		}
	}

	@Override
	public void onPayStatusChanged(String status, boolean retry) {
		// The open VVPayWebActivity is closed first. The retry flag becomes the isFirst query
		// value: for example, retry=true gives H5Helper.getPayPageUrl() + "?isFirst=true", which
		// replaces url and is loaded with the current type.
		if(VVPayWebActivity.instance!=null){
			VVPayWebActivity.instance.finish();
		}
		url = H5Helper.getPayPageUrl() + "?isFirst=" + retry;
		loadPayPage();
	}

	private class PayWebViewClient extends BaseWebViewClient {

		public PayWebViewClient(Activity activity) {
			super(activity);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.w(TAG, "shouldOverrideUrlLoading url:" + url);
			// On 4.4.3 and 4.4.4, returning false lets the WebView load the link itself with no
			// extra header. On other releases the link is reloaded with a Referer header when
			// H5Helper returns a non-empty value.
			if (url.startsWith("https") || url.startsWith("http")) {
				if (isBuggyKitKat()) {
					return false;
				} else {
					String h5PayReferer = H5Helper.getH5PayReferer();
					Map<String, String> extraHeaders = new HashMap<String, String>();
					Log.i(TAG, "h5PayReferer:" + h5PayReferer);

					if (!TextUtils.isEmpty(h5PayReferer)) {
						extraHeaders.put("Referer", h5PayReferer);
						Log.i(TAG, " set h5PayReferer:" + h5PayReferer);
					}
					view.loadUrl(url, extraHeaders);
				}
			} else if (url.startsWith("weixin://")  // 微信客户端处理
					&&(type == TYPE_PAY_SDK || type == TYPE_PAY_DIRECT)) {
				// If no app handles the link, the user sees a toast, PayManager is told the
				// payment was cancelled, and the activity closes; any other exception is only
				// printed.
				try {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK //在新的任务栈中启动
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果要启动的Activity已存在于任务栈中，则将其上面的activity都结束运行
					this.activity.startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
					anfe.printStackTrace();
					Log.i(TAG, "客户端不存在!");
					Toast.makeText(this.activity, R.string.ml_no_install_wechat, Toast.LENGTH_LONG)
							.show();
					PayManager.getInstance().onPayCancel(VVPayActivity.this);
					finishSafely();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (url.startsWith("sqsdk://pay")) {
				if (url.startsWith("sqsdk://pay/remittance_pull_weixin")) {
					try {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("weixin://"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK //在新的任务栈中启动
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果要启动的Activity已存在于任务栈中，则将其上面的activity都结束运行
						this.activity.startActivity(intent);
					} catch (android.content.ActivityNotFoundException anfe) {
						anfe.printStackTrace();
						Log.i(TAG, "wechat客户端不存在!");
						if (url
								.startsWith("sqsdk://pay/remittance_pull_weixin")) {
							ToastUtil.show(this.activity, R.string.ml_no_install_wechat);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.startsWith("sqsdk://pay/SWIFTPASS_XCX")) {
					// A missing miniProgramType becomes 0, and a missing or empty wftPathVersion
					// or wftIsBack becomes "1". A miniProgramType that is not an integer throws
					// NumberFormatException out of this callback.
					Map<String, String> params = (Map)UrlParamParser.parse(url);
					g.v.a.b.c_2 config = new g.v.a.b.c_2();
					config.u(params.get("tokenId"));
					config.b(params.get("appId"));
					config.i(params.get("miniProgramId"));
					String miniProgramType = params.get("miniProgramType");
					final String orderId = params.get("orderId");
					config.a(!TextUtils.isEmpty(miniProgramType) ? Integer.valueOf(miniProgramType).intValue() : 0);
					String wftPathVersion = TextUtils.isEmpty(params.get("wftPathVersion")) ? "1" : (String)params
							.get("wftPathVersion");
					config.m(wftPathVersion);
					String wftIsBack = TextUtils.isEmpty(params.get("wftIsBack")) ? "1" : (String)params.get("wftIsBack");
					config.g(wftIsBack);
					config.w(g.v.a.a_2.A);
					SwiftpassMiniPay swiftpassPay = new SwiftpassMiniPay();
					// Stored so that dispatchActivityResult can forward activity results to this
					// payment; a later payment replaces it.
					payTask = swiftpassPay;
					swiftpassPay.pay(VVPayActivity.this, new com.talvinix.vvpay.pay.PayCallback() {
						@Override
						public void onPayResult(int paramInt) {
							// A result of 1 starts an order query for orderId through the bridge.
							// Any other value reports a cancel and closes the activity.
							if(paramInt == 1) {
								VVPayActivity.this.jsInterface.queryOrder(orderId);
							} else {
								PayManager.getInstance().onPayCancel(VVPayActivity.this);
								finishSafely();
							}
						}
					}, config);
				} else {
					final String iPayNowParams;
					if(url.startsWith("sqsdk://pay/IPayNow_XCX")) {
						iPayNowParams = url.replace("sqsdk://pay/IPayNow_XCX?", "");
						Map<String, String> params = (Map)UrlParamParser.parse(url);
						final String orderNo = (String)params.get("mhtOrderNo");
						IPayNowMiniPay iPayNowPay = new IPayNowMiniPay();
						payTask = iPayNowPay;
						iPayNowPay.pay(VVPayActivity.this, new com.talvinix.vvpay.pay.PayCallback() {
							@Override
							public void onPayResult(int paramInt) {
								if(paramInt == 1) {
									VVPayActivity.this.jsInterface.queryOrder(orderNo);
								} else {
									PayManager.getInstance().onPayCancel(VVPayActivity.this);
									finishSafely();
								}
							}
						}, iPayNowParams);
					} else if (type == TYPE_PAY_SDK) {
						if (url.startsWith("sqsdk://pay/success")) {
						} else if (url.startsWith("sqsdk://pay/cancel")) {
							PayManager.getInstance().onPayCancel(VVPayActivity.this);
						} else if (url.startsWith("sqsdk://pay/failure")) {
							PayManager.getInstance().onPayCancel(VVPayActivity.this);
						} else if (url.startsWith("sqsdk://pay/error")) {
							PayManager.getInstance().onPayCancel(VVPayActivity.this);
						}
						finishSafely();
					} else if (type == TYPE_PAY_DIRECT) {
						finishSafely();
					} else {
						return super.shouldOverrideUrlLoading(view, url);
					}
				}
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			// Each branch that does not return earlier marks the URL as handled, so the WebView
			// does not navigate to it on its own.
			return true;
		}
		/**
		 * Closes the hosting activity unless it is already finishing or destroyed; any exception
		 * from these checks is printed and ignored.
		 */
		private void finishSafely(){
			try {
				if(activity!=null){
					if(!activity.isFinishing() && !activity.isDestroyed()){
						activity.finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private PayTask payTask;
		/**
		 * Forwards the result to the most recent mini-program payment task, and does nothing if
		 * none has started.
		 */
		public void dispatchActivityResult(int reuqestCode, int resultCode, Intent data){
			if(payTask != null){
				payTask.onActivityResult(reuqestCode, resultCode, data);
			}
		}
	}


}
