package app.ui;

/**
 * Calls refreshPanel on the owner every time it runs. The owner must not be null.
 */
final class PanelRefreshRunnable implements Runnable {
	private PanelHost owner;

	PanelRefreshRunnable(PanelHost owner2) {
		this.owner = owner2;
	}
	@Override
	public final void run() {
		this.owner.refreshPanel();
	}

}
