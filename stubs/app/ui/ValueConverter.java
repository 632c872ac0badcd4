package app.ui;

/**
 * Stand-in for the tag-manager library's conversions between TagValue and plain objects.
 */
final class ValueConverter {
    private ValueConverter() {
    }

    static Object valueToObject(TagValue value) {
        return value == null ? null : value.value;
    }

    static String valueToString(TagValue value) {
        return String.valueOf(valueToObject(value));
    }

    static TagValue objectToValue(Object object) {
        TagValue value = new TagValue();
        value.value = object;
        return value;
    }
}
