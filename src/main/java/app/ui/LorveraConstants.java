package app.ui;

/**
 * Fixed lists of URL prefixes, video extensions and intent schemes used for matching strings, plus
 * the load states used by ActivityMonitor.
 */
public final class LorveraConstants {
    public enum LoadStatus {
        /**
         * The values are listed in the order of one load cycle; ActivityMonitor returns to INIT on
         * stop.
         */
        LORVERA_STATUS_INIT, LORVERA_STATUS_LOADING, LORVERA_STATUS_LOADED,
    }

    public static final String[] URL_PREFIXES = {"http://", "https://"};
    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp"};
    public static final String[] INTENT_SCHEMES = {"tel:", "sms:", "market:"};
    public static final String[] EXTERNAL_PREFIXES = {"http://external://", "http://external//"};
    public static final String[] INTERNAL_PREFIXES = {"http://internal://", "http://internal//"};
}
