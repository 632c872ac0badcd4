/*
 * Holds one category, action and label, which TrackingServer places as query parameters in its
 * local page URL.
 */
package app.ui;

public final class TrackingEvent {
	public String category = null;
	public String action = null;
	public String label = null;

	public TrackingEvent(String category, String action, String label) {
		this.category = category;
		this.action = action;
		this.label = label;
	}
}
