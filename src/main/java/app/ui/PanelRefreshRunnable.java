/*
 * Wraps a PanelHost so that its refreshPanel call can be run as a Runnable.
 */
package app.ui;

final class PanelRefreshRunnable implements Runnable {
	private PanelHost owner;

	PanelRefreshRunnable(PanelHost owner) {
		this.owner = owner;
	}
	@Override
	public final void run() {
		this.owner.refreshPanel();
	}

}
