/*
 * Requests one ad over HTTP for a service code, device id and screen width, and parses the XML
 * reply into a LorveraBean.
 */
package app.ui;

import android.app.Activity;

import java.io.InputStream;

public final class AdFetcher {
	private DisplayInfo bannerSizeInfo;

	public AdFetcher(Activity activity) {
		this.bannerSizeInfo = new DisplayInfo(activity);
	}

	/**
	 * Returns null when no stream is opened, because parse returns null for a null stream;
	 * otherwise it returns the parsed bean.
	 */
	public static LorveraBean fetchBean(Activity activity, String serviceCode,
			String deviceId, int width) {
		String url = "http://ad.hot-mob.com/hmapi/api/adx.do?k=" + serviceCode
				+ "&s=" + deviceId + "&w=" + width + "&sdk=android&ver=2.2";

		InputStream inputStream = new StreamOpener().open(activity, url);

		new LorveraBeanParser();
		return LorveraBeanParser.parse(inputStream);
	}
}
