package app.ui;

/**
 * Stand-in for the in-app ad SDK's checks of a parsed reply: an ad can be shown when it has a
 * page or an image, a survey when it has a page.
 */
public final class BeanValidator {

    public static boolean shouldShowBanner(LorveraBean bean) {
        return !isBlank(bean.htmlContent) || !isBlank(bean.imageUrl);
    }

    public static boolean isValid(LorveraBean bean) {
        return bean != null && !isBlank(bean.htmlContent);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
