/*
 * Callback taking a survey id and its bean through onResult.
 */
package app.ui;

public interface ResultListener {
    void onResult(String surveyId, LorveraBean info);
}
