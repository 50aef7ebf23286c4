/*
 * Base for the SDK's screens. It picks a landscape or portrait layout resource by name and binds
 * the shared title, loading, error and background widgets. UI updates are funnelled through a
 * Handler into parserMessage, which subclasses extend by calling super and then handling their own
 * message codes. Network callbacks from NetDataCallBack arrive at onResult, a no-op hook here, and
 * onError, which posts a toast message rather than touching views directly. Subclasses call
 * setContentView(name) and then init(), which runs initUI before initData.
 */
package com.fl.gamehelper.ui.activity.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fl.gamehelper.base.info.ScreenSet;
import com.fl.gamehelper.ui.util.HandlerTypeUtils;
import com.fl.gamehelper.ui.util.PreferenceUtil;
import com.fl.gamehelper.ui.util.ResourceUtil;
import com.fl.gamehelper.ui.widget.TipToast;
import com.standard.kit.net.image.AsyncImgLoader;
import com.standard.kit.protocolbase.NetDataCallBack;
import com.standard.kit.protocolbase.ResponseData;
import com.standard.kit.protocolbase.ResponseErrorInfo;

public class BaseActivity extends Activity implements NetDataCallBack {

    /**
     * 头部标题文本控件
     */
    protected TextView titleCenterText;
    /**
     * 进度条
     */
    protected ProgressBar loadingBar;
    /**
     * 背景
     */
    protected TextView loadingBg;
    /**
     * 错误图片
     */
    protected Button loadingErrorImage;
    protected Button titleRightBtn;
    protected Button titleLeftBtn;

    /**
     * 背景图片
     */
    protected ImageView bgImageView;
    /**
     * Created in initUI, so initData, which uses it, must run after initUI.
     */
    protected AsyncImgLoader asyncImageLoader;

    /**
     * 是否是横屏
     */
    protected boolean isLandScape = true;

    /**
     * Created when the activity object is built, so it uses that thread's looper; every message it
     * receives goes to parserMessage, which subclasses override.
     */
    protected final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            parserMessage(msg);
        };
    };

    /**
     * The orientation is locked to match the chosen layout; for example "flsdk_webview_layout" on
     * a landscape screen becomes "flsdk_webview_layout_land", resolved to an id by name through
     * ResourceUtil.
     */
    public void setContentView(String layoutName) {

        isLandScape = ScreenSet.isScreenLandscape(this);
        if (isLandScape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutName = layoutName + "_land";
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutName = layoutName + "_port";
        }
        super.setContentView(ResourceUtil.getLayoutId(this, layoutName));
    }

    /**
     * Resolves a resource id name through ResourceUtil so screens can refer to views by name
     * instead of by R constants.
     */
    public View findViewById(String idName) {
        return super.findViewById(ResourceUtil.getId(this, idName));
    }

    protected void init() {
        initUI();
        initData();
    }

    protected void initUI() {
        // Any of these may be null if the layout lacks the id; only bgImageView is null-checked
        // later, while the title and loading views are used unchecked, so layouts must contain
        // them.
        titleCenterText = (TextView) findViewById("flsdk_title_text");
        loadingBar = (ProgressBar) findViewById("flsdk_loading_bar");
        loadingBg = (TextView) findViewById("flsdk_loading_bar_bg");
        loadingErrorImage = (Button) findViewById("flsdk_loading_error_image");
        titleRightBtn = (Button) findViewById("flsdk_title_right_btn");
        titleLeftBtn = (Button) findViewById("flsdk_title_btn");
        bgImageView = (ImageView) findViewById("flsdk_base_imagbg");
        asyncImageLoader = new AsyncImgLoader(this);
    }

    /**
     * The background image comes from saved preferences and is set asynchronously; the step is
     * skipped when the layout has no background view.
     */
    protected void initData() {
        // 设置背景图片
        if (bgImageView != null) {
            asyncImageLoader.setViewImage(bgImageView, PreferenceUtil.getBgImage(this));
        }
    }

    public void backClick(View view) {
        finish();
    }

    /**
     * Empty hook for the title's right button; ClientActivity overrides it.
     */
    public void rightClick(View view) {

    }

    public void errorClick(View view) {
        finish();
    }

    /**
     * Empty hook; subclasses call super and then test the response type.
     */
    @Override
    public void onResult(ResponseData aData) {

    }

    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        // Routed through the handler so the toast and overlay changes happen on the handler's
        // thread, whichever thread reports the error.
        showToastTips(aErrorInfo.mErrorTips);
    }

    /**
     * 通过handler传递错误信息
     * 
     * @param tips
     */
    protected void showToastTips(String tips) {
        Message msg = mHandler.obtainMessage();
        msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
        msg.obj = tips;
        mHandler.sendMessage(msg);
    }

    /**
     * Converts a protocol-level failure in a response into error info (code, tips, command as
     * action) and reuses the onError path.
     */
    public void onProtocolError(ResponseData aData) {
        ResponseErrorInfo aErrorInfo = new ResponseErrorInfo();
        aErrorInfo.mCode = aData.code;
        aErrorInfo.mErrorTips = aData.tips;
        aErrorInfo.mAction = aData.command;
        onError(aErrorInfo);
    }

    /**
     * Subclasses call this first and then switch on the same msg.what, so a code handled here and
     * in a subclass triggers both; the three load-finished codes only hide the overlay, and the
     * toast code hides it and then shows msg.obj as text.
     */
    protected void parserMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case HandlerTypeUtils.HANDLER_TYPE_LOAD_STEP_OVER: {
                    hideLoading();
                    break;
                }
                case HandlerTypeUtils.HANDLER_TYPE_LOAD_NEXT_OVER: {
                    hideLoading();
                    break;
                }
                case HandlerTypeUtils.HANDLER_TYPE_LOAD_ALL_OVER: {
                    hideLoading();
                    break;
                }
                case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS: {
                    hideLoading();
                    TipToast.getToast(this).show((String) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 显示进度条
     */
    protected void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingBg.setVisibility(View.VISIBLE);
        loadingErrorImage.setVisibility(View.GONE);
    }

    /**
     * 隐藏进度条
     */
    protected void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        loadingBg.setVisibility(View.GONE);
        loadingErrorImage.setVisibility(View.GONE);
    }

    /**
     * 显示错误
     */
    protected void showError() {
        // The background stays visible behind the error button, whose click (errorClick) closes
        // the screen.
        loadingBar.setVisibility(View.GONE);
        loadingBg.setVisibility(View.VISIBLE);
        loadingErrorImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * 获取文本框的值
     * 
     * @param editText
     * @return
     */
    public String getTextValue(EditText editText) {
        // Leading and trailing whitespace is removed, so input of only spaces yields an empty
        // string.
        return editText.getText().toString().trim();
    }
}
