/*
 * Static helpers that obtain a platform accessibility record and set its scroll state and item
 * range. Each setter casts its Object argument to AccessibilityRecord, so passing anything other
 * than the object returned by obtain throws ClassCastException.
 */
package app.ui;

import android.view.accessibility.AccessibilityRecord;

class AccessibilityRecordCompat {
    public static Object obtain() {
        return AccessibilityRecord.obtain();
    }

    public static void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }

    public static void setItemCount(Object record, int itemCount) {
        ((AccessibilityRecord) record).setItemCount(itemCount);
    }

    public static void setFromIndex(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    public static void setToIndex(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }
}
