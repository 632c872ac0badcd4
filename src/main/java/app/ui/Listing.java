package app.ui;

import java.io.Serializable;

/**
 * Listing row. The constructor stores every argument as passed, with no checks or defaults.
 */
public final class Listing implements Serializable {
	public int id;
	public int count;
	public String title;
    @SuppressWarnings("unused")
	private String address;
    @SuppressWarnings("unused")
	private String phone;
	public String imageUrl;

	public Listing(int id, int count, String title, String address,
                   String phone, String imageUrl) {
		this.id = id;
		this.count = count;
		this.title = title;
		this.address = address;
		this.phone = phone;
		this.imageUrl = imageUrl;
	}
}
