package app.ui;

/**
 * Stand-in for the tag-manager library's conversions between MacroValue and plain objects.
 */
final class MacroValueConverter {
    private MacroValueConverter() {
    }

    static Object valueToObject(MacroValue value) {
        return value == null ? null : value.value;
    }

    static String valueToString(MacroValue value) {
        return String.valueOf(valueToObject(value));
    }

    static MacroValue objectToValue(Object object) {
        MacroValue value = new MacroValue();
        value.value = object;
        return value;
    }
}
