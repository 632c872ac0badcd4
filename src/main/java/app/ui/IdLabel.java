package app.ui;

/**
 * Pairs an Integer id, which may be null, with a label.
 */
public final class IdLabel  {
	public Integer id;
	public String label;
	
	public IdLabel(Integer id, String label) {
		this.id = id;
		this.label = label;
	}   
}
