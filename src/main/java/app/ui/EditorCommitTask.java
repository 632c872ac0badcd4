/*
 * Wraps a preferences editor so that its synchronous commit runs on whatever thread executes this
 * runnable; the commit's boolean result is discarded.
 */
package app.ui;

import android.content.SharedPreferences;

/**
 * Commits a preference edit off the caller's thread (BackStackRecord.Op.saveSharedPreference
 * below API 9).
 */
final class EditorCommitTask implements Runnable {
    private final SharedPreferences.Editor editor;

    EditorCommitTask(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.commit();
    }
}
