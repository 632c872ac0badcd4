/*
 * Steers a WebView's navigation and fills survey forms in loaded pages. shouldOverrideUrlLoading
 * asks isHandledUrl whether a link should leave the WebView. If it should, openExternal does one
 * of three things. It posts a callback URL to the UI thread, or starts an ACTION_VIEW intent. For
 * the first three INTENT_SCHEMES entries, whose messages are keyed for dial, SMS and store, it
 * shows a confirmation dialog whose OK button opens the link through OpenUriClickListener. Dialog
 * text comes first from fields that subclasses set, then from manifest meta-data, then from
 * built-in English defaults.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvera.android.activity.LorveraBrowserActivity;
import com.lorvera.android.activity.LorveraPopupActivity;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebViewClient extends WebViewClient {
    /**
     * A URL starting with one of these stays inside the WebView, unless an earlier check in
     * isHandledUrl already matched it.
     */
    private String[] excludedPrefixes = LorveraConstants.URL_PREFIXES;
    private String[] suffixes = LorveraConstants.VIDEO_EXTENSIONS;
    /**
     * URLs with these prefixes are opened externally after the prefix is removed.
     */
    private String[] intentPrefixes = LorveraConstants.EXTERNAL_PREFIXES;
    /**
     * URLs with these prefixes go to the listener, with the prefix removed, instead of opening an
     * app.
     */
    private String[] callbackPrefixes = LorveraConstants.INTERNAL_PREFIXES;
    /**
     * Null when built with the activity-only constructor, in which case callback-prefix URLs are
     * swallowed with no action.
     */
    AdInterfaces.AdListener listener = null;
    public LorveraBrowserActivity browserActivity;
    public LorveraPopupActivity popupActivity;
    /**
     * When true, onPageFinished writes surveyId, surveyKey and a device id into every page that
     * finishes loading.
     */
    public boolean surveyEnabled = false;
    public String surveyKey = "";
    public String surveyId = "";
    protected Activity activity;
    /**
     * Null means dialog texts come from manifest meta-data; a blank non-null value skips the
     * dialog and opens the link directly.
     */
    protected String alertMessage = null;
    protected String negativeText = null;
    protected String positiveText = null;

    public BaseWebViewClient(LorveraBrowserActivity activity) {
        this.activity = activity;
    }

    public BaseWebViewClient(Activity activity, AdInterfaces.AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (surveyEnabled) {
            // evaluateJavascript exists from KitKat on; older devices run the same four
            // assignments as a single javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Each value goes through escapeJs so a quote or line break in it cannot end the
                // script's string literal.
                view.evaluateJavascript("document.getElementsByName('survey_id')[0].value=\"" + escapeJs(surveyId) + "\"", null);
                view.evaluateJavascript("document.getElementsByName('k')[0].value=\"" + escapeJs(surveyKey) + "\"", null);
                view.evaluateJavascript("document.getElementsByName('s')[0].value=\"" + escapeJs(new DeviceInfo().getDeviceId(activity)) + "\"", null);
                view.evaluateJavascript("document.getElementsByName('v')[0].value=\"2.2\";", null);
            } else {
                view.loadUrl("javascript:document.getElementsByName('survey_id')[0].value=\"" + escapeJs(surveyId)
                        + "\";document.getElementsByName('k')[0].value=\"" + escapeJs(surveyKey)
                        + "\";document.getElementsByName('s')[0].value=\"" + escapeJs(new DeviceInfo().getDeviceId(activity))
                        + "\";document.getElementsByName('v')[0].value=\"2.2\";");

            }
        }
        // Matches the survey-result path anywhere after the first character; on a match an
        // attached browserActivity is closed.
        if (url.indexOf("ad.hot-mob.com/hmapi/api/survey_res.do") > 0) {
            if (browserActivity != null) {
                browserActivity.closeBrowser();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself.
        if (isHandledUrl(url)) {
            openExternal(url);
            return true;
        }

        return false;
    }

    /**
     * The order is fixed. An intent prefix, a callback prefix or a file suffix each return true
     * first, so such a URL is handled even if it also starts with an excluded prefix. Only an
     * excluded prefix returns false. A URL matching none of the lists falls through to true and
     * leaves the WebView.
     */
    protected final boolean isHandledUrl(String url) {
        for (int i = 0; i < intentPrefixes.length; ++i) {
            if (url.startsWith(intentPrefixes[i])) {
                return true;
            }
        }
        for (int i = 0; i < callbackPrefixes.length; ++i) {
            if (url.startsWith(callbackPrefixes[i])) {
                return true;
            }
        }
        for (int i = 0; i < suffixes.length; ++i) {
            if (url.endsWith(suffixes[i])) {
                return true;
            }
        }
        for (int i = 0; i < excludedPrefixes.length; ++i) {
            if (url.startsWith(excludedPrefixes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用外部应用打开URL，电话、短信、商店链接先弹出确认框
     *
     * @param url 需要打开的URL
     */
    protected final void openExternal(String url) {
        new StringBuilder("[LorveraWebViewClient] newWebViewIntent( ").append("url = [").append(url).append("], ")
                .append("context = [").append(activity).append("]");

        try {
            PackageManager manager = activity.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.EMPTY stands in when the app has no meta-data, so later getString calls
            // simply return null.
            Bundle metaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
            if (null == url) {
                return;
            }
            boolean intentFlag = false;

            int i = 0;
            // Only the first three INTENT_SCHEMES entries are tried. When none match, i ends at 3.
            // When one matches, i keeps its index and later picks the dialog message.
            for (i = 0; i < 3; ++i) {
                if (url.trim().startsWith(LorveraConstants.INTENT_SCHEMES[i])) {
                    intentFlag = true;
                    break;
                }
            }

            if (!intentFlag) {
                boolean callbackFlag = false;

                // Callback prefixes are checked before intent prefixes, so a URL matching both is
                // treated as a callback.
                String finalUrl = url;
                for (i = 0; i < callbackPrefixes.length; ++i) {
                    if (url.startsWith(callbackPrefixes[i])) {
                        callbackFlag = true;
                        if (listener != null) {
                            // replace removes every occurrence of the prefix, not only the leading
                            // one.
                            final String chopped = url.replace(callbackPrefixes[i], "");
                            if (activity instanceof Activity) {
                                ((Activity) activity).runOnUiThread(new ListenerRunnable(this, chopped));
                            }
                        }
                        break;
                    }
                }

                if (!callbackFlag) {
                    for (i = 0; i < intentPrefixes.length; ++i) {
                        if (url.startsWith(intentPrefixes[i])) {
                            finalUrl = url.replace(intentPrefixes[i], "");
                            break;
                        }
                    }

                    Uri uri = Uri.parse(finalUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // An ActivityNotFoundException here is not caught locally; the outer catch
                    // logs it.
                    activity.startActivity(intent);
                }
                return;
            }

            String alertMessageKey = "lorvera_alert_tel_message";
            String alertPositiveButtonTextKey = "lorvera_alert_positive_button_text";
            String alertNegativeButtonTextKey = "lorvera_alert_negative_button_text";

            switch (i) {
                case 1:
                    alertMessageKey = "lorvera_alert_sms_message";
                    break;
                case 2:
                    alertMessageKey = "lorvera_alert_market_message";
                    break;
                default:
                    url = url.replace("//", "");
            }

            String message = null;
            String confirmButtonText = null;
            String cancelButtonText = null;

            // Fields set by a subclass win over meta-data; a blank button text falls back to the
            // meta-data value and then to Confirm or Cancel.
            if (this.alertMessage != null) {
                if (this.alertMessage.trim().length() != 0) {
                    message = this.alertMessage;
                    confirmButtonText = (this.positiveText != null ? (this.positiveText.trim().length() != 0 ? this.positiveText : metaData.getString("lorvera_alert_positive_button_text")) : metaData.getString("lorvera_alert_positive_button_text"));
                    if (null == confirmButtonText || confirmButtonText.trim().length() == 0) {
                        confirmButtonText = "Confirm";
                    }
                    cancelButtonText = (this.negativeText != null ? (this.negativeText.trim().length() != 0 ? this.negativeText : metaData.getString("lorvera_alert_negative_button_text")) : metaData.getString("lorvera_alert_negative_button_text"));
                    if (null == cancelButtonText || cancelButtonText.trim().length() == 0) {
                        cancelButtonText = "Cancel";
                    }
                }
            } else {
                if (metaData != null) {
                    message = metaData.getString(alertMessageKey);
                    confirmButtonText = metaData.getString(alertPositiveButtonTextKey);
                    cancelButtonText = metaData.getString(alertNegativeButtonTextKey);
                }
                // This branch always ends with a non-null message, so only a blank alertMessage
                // reaches the direct-open path below.
                if (null == message || message.trim().length() == 0) {
                    message = alertMessageFor(i);
                }
                if (null == confirmButtonText || confirmButtonText.trim().length() == 0) {
                    confirmButtonText = "Confirm";
                }
                if (null == cancelButtonText || cancelButtonText.trim().length() == 0) {
                    cancelButtonText = "Cancel";
                }
            }

            // Reached only when alertMessage is non-null but blank: the link opens at once with no
            // confirmation.
            if (null == message) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    AppLog.log("[LorveraWebViewClient] newWebViewIntent()", ex);
                    return;
                }
            } else {
                try {
                    AlertDialog.Builder builder;

                    // When popupActivity is set, the dialog is built on it instead of activity.
                    if (null == popupActivity) {
                        builder = new AlertDialog.Builder(activity);
                    } else {
                        builder = new AlertDialog.Builder(popupActivity);
                    }

                    builder.setMessage(message);
                    builder.setPositiveButton(confirmButtonText, new OpenUriClickListener(this, url));
                    // With no listener, Cancel only dismisses the dialog.
                    builder.setNegativeButton(cancelButtonText, null);
                    builder.create().show();
                } catch (Exception e) {
                    AppLog.log("[LorveraWebViewClient] newWebViewIntent()", e);
                }
            }

        } catch (Exception e) {
            AppLog.log("[LorveraWebViewClient] newWebViewIntent()", e);
        }
    }

    private static String escapeJs(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == '\\' || c == '"' || c == '\'' || c == '<' || c == '>' || c == '&' || c == '%'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Built-in fallback dialog text for each scheme index that openExternal passes in.
     */
    private static String alertMessageFor(int i) {
        switch (i) {
            case 0:
                return "Confirm to open Dial Box?";
            case 1:
                return "Confirm to open SMS Box?";
            case 2:
                return "Confirm to open Play Store?";
            default:
                return "Confirm to open Dial Box?.";
        }
    }
}
