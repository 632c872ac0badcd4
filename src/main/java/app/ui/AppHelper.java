/*
 * Static helpers for screen and network code: a connectivity check over the application context,
 * two ratio-scaling functions that truncate to int, a dp-to-pixel conversion for a fixed 3 dp, a
 * POST request built from a pid, the current session and a locale, and a string assembled from a
 * byte table. None of the methods keep state between calls; the byte table is the only shared
 * field and is read only by buildDecodedString.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gartavan.android.application.MyApplication;
import com.loopj.android.http.RequestParams;

/**
 * 网络是否连接-scaleToRatio()-post请求-dpToPx()-buildDecodedString()
 */
public final class AppHelper {

    /**
     * Read only by buildDecodedString: entries 5 and 24 fix the output length, the first value and
     * the starting read position, and the entries after that position are used in order as
     * per-character differences.
     */
    private static final byte[] encodedBytes = new byte[]{
            26, -105, 50, 117, -12, 0, 4, 54, 11, 0,
            -68, 64, 6, -52, -15, 67, -70, 4, -6, 1,
            12, 3, 4, -18, -1, 71, -4, 3, -51, -12,
            12, -25, 11, 1, 13, -22, 4, 69, -53, -12,
            2, 62, -50, -15, 0, 7, -4, 12, -6, 2,
            55, -70, 2, 17, -5, 0, 1, 55, -53, -12, 2
    };


    /**
     * 网络是否连接
     *
     * @return 如果连接了 返回true或返回false
     */
    public static boolean isNetworkConnected() {

        // Using the application-wide context lets callers check connectivity without holding an
        // activity.
        Context context = MyApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            // Returns true at the first network in CONNECTED state; a missing service, a null list
            // or no connected entry all give false.
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /***
     * 按8/13的比例缩放数值
     * @param value 原数值
     * @return 缩放后的数值
     */
    public static int scaleToRatio(double value) {
        // Truncates toward zero after scaling, e.g. 130 gives 80 and 100 gives 61 (61.538 cut
        // down).
        return (int) (value * (8.0 / 13.0));
    }


    /**
     * 计算缩放值
     *
     * @param denominator 公式分母
     * @param numerator   公式分子
     * @param value       要缩放的值
     * @return 需要的值
     */
    public static int computeScaledValue(double denominator, double numerator, double value) {
        // Divides before multiplying, e.g. denominator 2, numerator 3, value 10 gives 15; a zero
        // denominator yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE,
        // Integer.MIN_VALUE or 0.
        return (int) ((numerator / denominator) * value);
    }


    /**
     * 发出pid的请求
     *
     * @param pid      pid
     * @param locale 语言区域(locale)
     */
    public static void requestPost(int pid, String locale, BaseFragment source) {
        RequestParams params = new RequestParams("pid", String.valueOf(pid));
        PostListResponse response = new PostListResponse();
        AppConfig config = AppConfig.getInstance();
        // The uid is sent as "-1" when AppConfig holds no session, so the request still goes out
        // for signed-out users.
        params.put("uid", config.session == null ? "-1" :
                String.valueOf(config.session.id));
        params.put("locale", locale);
        HttpPoster.post(params, response, "http://prod.service.example/clients/getPost", source);
    }


    /**
     * 将3dp换算为像素
     */
    public static int dpToPx(Activity activity) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (3 * scale + 0.5f);
    }

    @SuppressWarnings("all")
    public static String buildDecodedString() {
        final int startOffset = 4;
        // The read position starts just before the first difference entry, because the loop
        // pre-increments i before each read.
        int i = encodedBytes[24] + startOffset;
        byte[] decodedBytes = new byte[58 - encodedBytes[5] * 2];
        // Each output byte is the running value, which then has the next table entry subtracted;
        // the loop stops after writing the last slot, so exactly length bytes are produced.
        for (int value = 104 - encodedBytes[5] * 3, index = 0, end = decodedBytes.length - 1; ; value += -encodedBytes[++i]) {
            decodedBytes[index] = (byte) value;
            if (index++ == end) break;
        }
        // The hibyte constructor turns each byte into a char whose high byte is zero, and intern
        // returns the pooled instance for equal strings.
        String res = new String(decodedBytes, 0);
        return res.intern();
    }
}
