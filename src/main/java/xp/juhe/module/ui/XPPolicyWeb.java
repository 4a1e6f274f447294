/*
 * Shows a full-screen privacy policy page in a dialog and reports the user's choice to
 * XPPrivacyPolicy as "agree" or "refuse". The caller sets the address with setUrl and then calls
 * show(). Each onStart sets up the WebView and loads that address. The page answers through the
 * "Juheh5" JavaScript bridge by calling policyCb. Links with the same scheme, host and port as the
 * policy address stay in the WebView, and other links open in an outside app.
 */
package xp.juhe.module.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import xp.juhe.base.util.XPRESFinder;
import xp.juhe.base.util.XPUtil;
import xp.juhe.module.model.XPPrivacyPolicy;

public class XPPolicyWeb extends Dialog {
    private WebView webView;
    private Context mContext;
    private String privacyUrl;

    public XPPolicyWeb(Context context) {
        // The theme is looked up by name at runtime, like every resource in this class.
        super(context, XPRESFinder.getId(context, "style", "xp_ui_dialog"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(XPRESFinder.getId(mContext, "layout", "xp_privacy_policy"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key cannot close the dialog, so it closes only through policyCb or the
        // no-network path, and each of these reports a result.
        setCancelable(false);
        webView = findViewById(XPRESFinder.getId(mContext, "id", "xp_webView"));
    }

    /**
     * This must be set before show(), because onStart loads privacyUrl.
     */
    public void setUrl(String url) {
        this.privacyUrl = url;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (webView == null)
            webView = findViewById(XPRESFinder.getId(mContext, "id", "xp_webView"));
        // onStart runs on each show, so the page is set up and loaded again every time.
        settingWebView();
    }

    @Override
    public void show() {
        // A second show() while the dialog is visible is ignored.
        if (isShowing())
            return;
        super.show();
    }

    private void settingWebView() {
        // Without a network nothing is loaded: once shown, the dialog closes as a refusal, so the
        // game is not left waiting on a blank page.
        if (!XPUtil.isNetworkConnected(mContext)) {
            XPUtil.showToast(mContext, "网络连接失败，请检查网络是否连接");
            // Posting delays the dismiss and the callback until the current show() has finished.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    XPPrivacyPolicy.getsInst().resultCallback("refuse");
                }
            });
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // This exposes the @JavascriptInterface methods of this dialog to the page as
        // window.Juheh5.
        webView.addJavascriptInterface(this, "Juheh5");
        webView.setWebViewClient(new commonClient());
        // A transparent background lets the dialog's style show through while the page loads.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        XPUtil.xpLog("XP_SDK", "XPPolicyWeb privacy url ====>>>>" + this.privacyUrl);
        webView.loadUrl(this.privacyUrl);
    }

    // Called from the page's JavaScript; code 0 means the user agreed
    @JavascriptInterface
    public void policyCb(int code, String msg, String data) {
        XPUtil.xpLog("XP_SDK", "XPPolicyWeb js policyCb ====>>>>" + code + ";msg=" + msg +";data="+data);
        // Any code other than 0 counts as a refusal. Bridge calls arrive off the UI thread, so the
        // dismiss is posted to it, and mContext must therefore be an Activity.
        if (code == 0) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    XPPrivacyPolicy.getsInst().resultCallback("agree");
                }
            });
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    XPPrivacyPolicy.getsInst().resultCallback("refuse");
                }
            });
        }
    }

    private boolean isPolicyOrigin(String url) {
        if (privacyUrl == null || url == null)
            return false;
        Uri base = Uri.parse(privacyUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    class commonClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView's own handling, so same-origin pages are loaded
            // here explicitly. If no app can open another link, the error is only logged.
            if (isPolicyOrigin(url)) {
                view.loadUrl(url);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    XPUtil.xpLog("XP_SDK", "XPPolicyWeb open url error====>>>>" + e.toString());
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }


}
