/*
 * Holds one category from the server. ExplorerFragment reads childCount and id to choose and open
 * the next screen, CityFragment lists these as grid cells, and TopCountryRotator reads imageName,
 * name and description for the banner.
 */
package app.ui;

public final class Category  {
	public int id;
	public String name;
    @SuppressWarnings("unused")
    private int parentId;
	public String imageName;
    public String description;
    public int childCount;
    @SuppressWarnings("unused")
    private String slug;

    public Category(int id, String name, int parentId, String imageName,
                    String description, int childCount, String slug) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.imageName = imageName;
        this.description = description;
        this.childCount = childCount;
        this.slug = slug;
    }
}
