/*
 * Turns a horizontal drag on a bookmark row into a snap. The row either opens to show the delete
 * button or closes, with the cell's touchStartX carrying the start position between events.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

final class BookmarkTouchListener implements View.OnTouchListener {

    private BookmarkCell cell;

    BookmarkTouchListener(BookmarkCell bookmarkCell) {
        cell = bookmarkCell;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the first MOVE records a start X. Returning false lets the scroll view keep
                // tracking the finger.
                if (cell.touchStartX == -1F) cell.touchStartX = motionEvent.getX();
                return false;
            case MotionEvent.ACTION_UP:
                // If the lift happens exactly at the start X, nothing is snapped and touchStartX
                // keeps its value.
                if (cell.touchStartX != motionEvent.getX()) {
                    float distance = motionEvent.getX() - cell.touchStartX;
                    // Example: a 90 px delete button gives a threshold of 60. A leftward drag of
                    // 60 px or more snaps the row open; a shorter or rightward drag snaps it shut.
                    double threshold = cell.deleteButton.getWidth() / 3D * 2D;
                    if (distance < 0.0F && (-1F * distance) >= threshold)
                        cell.scrollView.smoothScrollTo(cell.deleteButton.getRight(), 0);
                    else
                        cell.scrollView.smoothScrollTo(0, 0);
                    cell.touchStartX = -1F;
                }
                // Returning true consumes the UP, so the scroll view's own handling of the release
                // doesn't override the snap.
                return true;
        }

        return false;
    }
}
