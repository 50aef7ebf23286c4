/*
 * Hosts the payment web page in a WebView and links it to the game SDK. onCreate loads the pay URL
 * from SdkInfo, wires the retry and back controls, and installs clients that switch between a
 * progress view, the page and an error view. Pages call back through a JS bridge, and every bridge
 * method first checks isPayPage, which requires the current page to share the pay URL's scheme,
 * host and port. Page titles form a stack that the back control pops in step with WebView history.
 * Leaving for the game goes through back2game.
 */
package com.bridetra.platform.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.DkProCallbackListener;
import com.bridetra.platform.core.OrderInfo;
import com.bridetra.platform.util.Constants;
import com.bridetra.platform.util.Logger;
import com.bridetra.platform.util.ResourceUtil2;
import com.bridetra.platform.util.SdkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Stack;

public class ChargeCenterActivity extends DKBaseActivity
{
	private WebView mWebView;
	private View mProgress;
	private View mWebErrorView;
	private Button mRetry;
	private ProgressDialog mProgressDialog;
	private boolean mNetError;
	private TextView mChargeText;

	private ImageView mChargeBack;
	private ImageView mChargeBack2game;
	private String url;
	protected Object mStackForUrl;
	protected String mFailUrl;
	/**
	 * Titles of the pages reached in the charge flow. The bottom entry is the choose-charge-mode
	 * title pushed in onCreate, and the header text always shows the top entry.
	 */
	private Stack<String> mStackForTitle;
	private String mTitle;
	/**
	 * Written by onPageStarted on the UI thread and read by bridge methods, which WebView runs on
	 * its own background thread, hence volatile.
	 */
	private volatile String mCurrentUrl;
	private Handler mHandler;

	boolean checkSuccess = false;
	boolean time_out = true;
	/**
	 * Set when the back control is pressed so that setTitle ignores the title reported by the page
	 * it returns to, which would otherwise be pushed again; onPageFinished clears it.
	 */
	private boolean isBackFlag = false;
	Logger log = Logger.getLogger(ChargeCenterActivity.class.getName());
	String kubi;
	/**
	 * Static, so it is shared by every instance. It is true while the page is the trade result
	 * page, which makes the back control leave for the game instead of stepping back.
	 */
	public static boolean isResultFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetError = false;
	    // 无标题
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil2.getLayoutId(this, "dk_user_recharge_web"));

		mStackForTitle = new Stack<String>();
		mHandler = new Handler();
		mChargeBack = (ImageView) findViewById(ResourceUtil2.getViewId(this, "chargeback"));
		mChargeBack2game = (ImageView) findViewById(ResourceUtil2.getViewId(this, "rechargeweb_chargeback2game"));
		mChargeText = (TextView) findViewById(ResourceUtil2.getViewId(this, "chargetext"));
		mWebView = (WebView) findViewById(ResourceUtil2.getViewId(this, "recharge_web"));
		mProgress = findViewById(ResourceUtil2.getViewId(this, "rechargeweb_progressbar"));
		mWebErrorView = findViewById(ResourceUtil2.getViewId(this,  "rechargeweb_neterror_view"));
		mWebErrorView.setVisibility(View.GONE);
		mRetry = (Button) findViewById(ResourceUtil2.getViewId(this, "fastcharge_retrybtn"));
		// The pay URL is kept as the reference origin that isPayPage compares every later page
		// against.
		url = SdkInfo.getPayUrl();
		String param = url;
		try {
			param = URLEncoder.encode(param, "utf-8");
			param = URLEncoder.encode(param, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	
		mWebView.loadUrl(url);
		mRetry.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Resets to the loading state and clears mNetError before reloading the URL that
				// failed, so onProgressChanged can reveal the page again at 100.
				mWebErrorView.setVisibility(View.GONE);
				mWebView.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mNetError = false;
				mWebView.loadUrl(mFailUrl);
			}

		});
		mChargeBack2game.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				back2game();
			}
		});

		mChargeBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marked before any navigation so that a title the returning page reports is not
				// pushed a second time.
				isBackFlag = true;
				if (!mWebView.canGoBack()) {
					back2game();
				} else{
					// With stack [choose mode, A] and history available, A is popped, the header
					// returns to the choose-mode title and the WebView steps back. When that page
					// finishes the stack size is 1, so history is cleared and the next press
					// leaves for the game.
					if(isDkChargeChooseWeb() && mStackForTitle.size() > 1){
						mStackForTitle.pop();
						mChargeText.setText(mStackForTitle.peek());
						mWebView.goBack();
					} else {
						back2game();
					}
				}
			}
		});

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the progress view is hidden and the page is shown, unless a load error
				// set mNetError, which keeps the error view in front. Below 100 the page stays
				// hidden behind the progress view.
				if(newProgress == 100){
					if(mProgress != null && mProgress.getVisibility() != View.GONE)
						mProgress.setVisibility(View.GONE);
					if(mWebView != null && mWebView.getVisibility() != View.VISIBLE && !mNetError){
						mWebView.setVisibility(View.VISIBLE);

					}
				}else{
					if(mProgress != null && mProgress.getVisibility() != View.VISIBLE)
						mProgress.setVisibility(View.VISIBLE);
					if(mWebView != null && mWebView.getVisibility() != View.GONE)
						mWebView.setVisibility(View.GONE);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient(){
			 @SuppressLint("NewApi")
			@Override
					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
										// Any certificate error aborts the load instead of
										// proceeding.
										handler.cancel();
		     }
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mWebView.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				// isPayPage and isBridetraWeb read this value, so bridge calls are judged by the
				// page being loaded.
				mCurrentUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The failing URL is kept for the retry button, and mNetError keeps
				// onProgressChanged from showing the WebView over the error view.
				mFailUrl = failingUrl;
				view.setVisibility(View.GONE);
				mWebErrorView.setVisibility(View.VISIBLE);
				mNetError = true;
				if(mProgress != null && mProgress.getVisibility() != View.GONE)
					mProgress.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description,
						failingUrl);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Once the stack is back to its first entry, clearing history makes canGoBack
				// false, so the back control then returns to the game.
				if(mStackForTitle.size() == 1){
					mWebView.clearHistory();
				}
				if (isBackFlag) {
					isBackFlag = false;
				}
				super.onPageFinished(view, url);
			}

			
		});
		// Pages reach this bridge under the name DuoCoolFastChargeJSBridge.
		FastChargeJSBridge fastChargeJSBridge = new FastChargeJSBridge();
		mWebView.addJavascriptInterface(fastChargeJSBridge,
				"DuoCoolFastChargeJSBridge");
		mStackForTitle.clear();
		// Seeds the title stack with its base entry; the back control only pops while more than
		// one entry remains.
		mStackForTitle.push(getResources().getString(ResourceUtil2.getStringId(this, "dk_choose_charge_mode")));
		mChargeText.setText(getResources().getString(ResourceUtil2.getStringId(this, "dk_choose_charge_mode")));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The hardware back key always leaves for the game and is consumed, without stepping back
		// through page history.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			back2game();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Starts a direct call rather than opening the dialer. ACTION_CALL needs the CALL_PHONE
	 * permission, and the bridge catches and prints whatever startActivity throws.
	 */
	private void telPhone(String number) {
		Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + number));
		startActivity(phoneIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	private String dkGetResource(int resId){
		return getResources().getString(resId);
	}
	private boolean isDkChargeChooseWeb(){
		return isBridetraWeb() && !isResultFlag;
	}
	private boolean isThirdPartyWeb(){
		return !isBridetraWeb();
	}
	private boolean isResultWeb(){
		return isBridetraWeb() && isResultFlag;
	}
	/**
	 * A page counts as the platform's own when its URL starts with either Constants.DKURL or
	 * Constants.DKTESTURL. isDkChargeChooseWeb and isResultWeb split those pages by isResultFlag.
	 */
	private boolean isBridetraWeb(){
		return  mCurrentUrl.startsWith(Constants.DKURL) || mCurrentUrl.startsWith(Constants.DKTESTURL);
	}
	/**
	 * 当前页面是否为充值页本身的源(协议、主机、端口同所加载的url)，只有它可以调用JS桥
	 */
	private boolean isPayPage(){
		String page = mCurrentUrl;
		if (page == null) {
			return false;
		}
		// Uri.getPort returns -1 when no port is written, so an explicit default port does not
		// match an implicit one. For example, an https page with port 443 written out fails
		// against a pay URL that has no port.
		Uri current = Uri.parse(page);
		Uri pay = Uri.parse(url);
		return pay.getScheme().equals(current.getScheme()) && pay.getHost().equals(current.getHost())
				&& pay.getPort() == current.getPort();
	}
	class FastChargeJSBridge {
		/**
		 * 方法描述：设置标题也就是回退的步骤标签
		 * 
		 */
		@JavascriptInterface
		public void setTitle(final String title) {
			// A title equal to the dk_trade_status string marks the result page, and any other
			// title clears the flag. The push and the header update are posted to the UI thread
			// because bridge calls arrive on a WebView background thread.
			if (!isPayPage()) {
				return;
			}
			if(title.equals(getResources().getString(ResourceUtil2.getStringId(ChargeCenterActivity.this, "dk_trade_status")))){
				isResultFlag = true;
			} else {
				isResultFlag = false;
			}
			if (!isBackFlag) {
				mTitle = title;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mStackForTitle.push(title);
						mChargeText.setText(title);
					}
				});
			}
		}

		@JavascriptInterface
		public void call(final String phoneNumber) {
			if (!isPayPage()) {
				return;
			}
			// Posted to the UI thread; any exception from starting the call is printed and
			// dropped.
			mHandler.post(new Runnable()
			{
				@Override
				public void run() {
					try {
						telPhone(phoneNumber);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		
		/**
		 * 取消登录，告诉cp游戏
		 */
		@JavascriptInterface
		public void userLogin() {
			if (!isPayPage()) {
				return;
			}
			// The calls run in this order: the callback result is handed back to the game, the
			// session is reported invalid, and then the platform is signalled as gone to the
			// background.
			DkProCallbackListener.backToCpGame(OrderInfo.getInstance().getCallbackResult());
			DkProCallbackListener.onSessionInvalid();
			DkProCallbackListener.onPlatformBackground();
		}

		@JavascriptInterface
		public void exchange(String kubi) {
			if (!isPayPage()) {
				return;
			}
			// The remaining balance string is put under remainKubi in a Bundle, which is stored
			// under the extra key ChargeCenterActivity.
			Bundle bundle = new Bundle();
			bundle.putString("remainKubi", kubi);
			Intent intent = new Intent();
			intent.putExtra("ChargeCenterActivity", bundle);
			intent.setClass(ChargeCenterActivity.this, ExchangeActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void chargeBack() {
			if (!isPayPage()) {
				return;
			}
			back2game();
		}

		@JavascriptInterface
		public int getGameType() {
			if (!isPayPage()) {
				return 0;
			}
			// Returns 2 for WEAKLINE_Game, 1 for ONLINE_Game and 0 for any other category. 0 is
			// also returned off the pay origin, so the page cannot tell those two cases apart.
			DkPlatformSettings.GameCategory c = DkPlatform.getInstance().getGameSettings().getGameCategory();
			int game = 0;
			switch (c) {
			case WEAKLINE_Game:
				game = 2;
				break;
			case ONLINE_Game:
				game = 1;
				break;
			default:
				game = 0;
				break;
			}
			return game;
		}

		@JavascriptInterface
		public String getClientId() {
			// These getters pass SdkInfo values to the page and return null to JavaScript when the
			// current page is not on the pay origin.
			return isPayPage() ? SdkInfo.getAppKey() : null;
		}

		@JavascriptInterface
		public String getGameId() {
			return isPayPage() ? SdkInfo.getAppId() : null;
		}

		@JavascriptInterface
		public String getGoodbi_name() {
			return isPayPage() ? SdkInfo.getGameBiName() : null;
		}

		@JavascriptInterface
		public String getExchange_ratio() {
			return isPayPage() ? SdkInfo.getRatio() : null;
		}

		@JavascriptInterface
		public String getOrderId() {
			return isPayPage() ? SdkInfo.getOrderId() : null;
		}

		@JavascriptInterface
		public String getAmount() {
			return isPayPage() ? SdkInfo.getAmount() : null;
		}

		@JavascriptInterface
		public String getSdkVersion() {
			return isPayPage() ? SdkInfo.getSdkVersion() : null;
		}

		@JavascriptInterface
		public String getPayDesc() { return isPayPage() ? SdkInfo.getPayDesc() : null; }

		@JavascriptInterface
		public String getImei() { return isPayPage() ? SdkInfo.getImei() : null; }

		@JavascriptInterface
		public String getGameVersion() { return isPayPage() ? SdkInfo.getGameVersion() : null; }

		@JavascriptInterface
		public String getChannel() { return isPayPage() ? SdkInfo.getChannel() : null; }

		@JavascriptInterface
		public void setResultWeb( boolean flag){
			if (!isPayPage()) {
				return;
			}
			// Lets the page set the result-page flag directly, without the title comparison that
			// setTitle uses.
			isResultFlag = flag;
		}
	}
	private void back2game(){
		// SdkInfo.navigateTo receives the order's callback result first, and then the
		// platform-background callback fires.
		SdkInfo.navigateTo(this, OrderInfo.getInstance().getCallbackResult());
		DkProCallbackListener.onPlatformBackground();
	}
}
