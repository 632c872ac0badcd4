/*
 * Text formatting helpers: a local timestamp string with two spaces between date and time, and a
 * compact number formatter that scales large magnitudes to K, M or B and limits decimals by the
 * size of the scaled value.
 */
package app.ui;

import android.annotation.SuppressLint;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间戳-currentTimestamp();格式化数字为字符串-formatCompact(double)
 */
public final class FormatUtils {

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat mSdf_yyyyMMdd_HH_mm = new SimpleDateFormat("yyyy-MM-dd  HH:mm");

	/**
	 * get current time's timestamp
	 * @return yyyy-MM-dd  HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String currentTimestamp() {
		Date date = new Date();// new date_now
		// A new formatter per call; Locale.US keeps the digits Western whatever the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.US);
		return dateFormat.format(date);
	}

	/**
	 * 格式化数字为简写字符串(K/M/B)
	 */
	public static String formatCompact(double value) {
		String formattedNum;
		String suffix = "";

		// check if we should just return zero
		if (value == 0) {
			// Zero short-circuits here, so the sign and suffix logic only sees non-zero values.
			return "0";
		}

		// check negative case and make value positive
		String prefix = "";
		if (value < 0) {
			prefix = "-";
			value *= -1;
		}

		// Convert number to thousands, millions or billions
		if (value >= 10000) {
			if (value < 1000000) {
				value = value / 1000;
				suffix = "K";
			} else if (value < 1e9) {
				value = value / 1000000;
				suffix = "M";
			} else if (value < 1e15) {
				value = value / 1000000000;
				suffix = "B";
			}
		}

		// check if whole number and format accordingly
		if ((int) value == value)
			formattedNum = String.valueOf((int) value);
		else { // format decimals
			// The default-locale instance means the decimal separator follows the device locale.
			NumberFormat nf = DecimalFormat.getInstance();
			nf.setRoundingMode(RoundingMode.HALF_UP);
			nf.setGroupingUsed(false);

			// Fewer decimals for larger scaled values, e.g. 1234567 becomes 1.234567 with 3
			// digits, "1.235M", while 25500 becomes "25.5K"; values too large for int fail the
			// whole-number test above and land in the zero-digit branch.
			if (value < 10)
				nf.setMaximumFractionDigits(3);
			else if (value < 100)
				nf.setMaximumFractionDigits(2);
			else if (value < 10000)
				nf.setMaximumFractionDigits(1);
			else
				nf.setMaximumFractionDigits(0);

			formattedNum = nf.format(value);
		}

		// return value
		return prefix + formattedNum + suffix;
	}
}
