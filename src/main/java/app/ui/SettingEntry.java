/*
 * Holds a setting key and its default, both fixed at construction.
 */
package app.ui;

/**
 * A named setting with its default value.
 */
class SettingEntry<T> {
	final String key;
	final Object defaultValue;

	SettingEntry(String key, Object defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}
}
