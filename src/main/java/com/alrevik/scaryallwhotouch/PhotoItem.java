/*
 * Plain holder for one selectable picture: a name the adapter maps to a label, an image string the
 * adapter turns into a drawable name, and a description.
 */
package com.alrevik.scaryallwhotouch;

public final class PhotoItem {

	private String name = "";
	private String image = "";
	private String description = "";

	public final void setName(String name) {
		this.name = name;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setDescription (String description) {
		this.description = description;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final String getImage() {
		return this.image;
	}

}
