/*
 * A String-typed setting entry whose constructors pass a String, Integer or Boolean value to
 * SettingEntry.
 */
package app.ui;

final class StringSetting extends SettingEntry<String> {
	StringSetting(String key, String value) {
		super(key, value);
	}

	StringSetting(String key, Integer value) {
		super(key, value);
	}

	StringSetting(String key, Boolean value) {
		super(key, value);
	}
}
