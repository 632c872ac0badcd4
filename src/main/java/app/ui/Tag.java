/*
 * Holds one tag: id, name and slug are public; color is stored privately with no accessor.
 */
package app.ui;

public final class Tag  {
	public int id;
    public String name;
    public String slug;
    @SuppressWarnings("unused")
	private String color;

    public Tag(int id, String name, String slug, String color) {	
        this.id = id;
        this.name = name;
        this.slug = slug;	
        this.color = color;	            	
    }
}
