/*
 * Holds the data for one main-list row: an optional image resource id, a title, a subtitle, an int
 * type, a name and an extra string. Each setter returns the same instance, so a row can be built
 * in one chained expression, and the class can go through Java serialization.
 */
package net.talrolor.main;

import java.io.Serializable;

public class MainBean implements Serializable {

	/**
	 * Boxed so it can be null; the row views treat null as meaning no image.
	 */
	private Integer imageID;
	private String title;
	private String subTitle;
	private int typeItem;
	private String name;
	private String extra;

	public Integer getImageID() {
		return imageID;
	}

	public MainBean setImageID(Integer imageID) {
		this.imageID = imageID;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public MainBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public MainBean setSubTitle(String subTitle) {
		this.subTitle = subTitle;
		return this;
	}

	public int getTypeItem() {
		return typeItem;
	}

	public MainBean setTypeItem(int typeItem) {
		this.typeItem = typeItem;
		return this;
	}

	public String getName() {
		return name;
	}

	public MainBean setName(String name) {
		this.name = name;
		return this;
	}

	public String getExtra() {
		return extra;
	}

	public MainBean setExtra(String extra) {
		this.extra = extra;
		return this;
	}

	@Override
	public String toString() {
		return "LocationBean [imageID =" + imageID + ", title =" + title
				+ ", subTitle =" + subTitle + ", typeItem =" + typeItem
				+ ", name =" + name + ", extra =" + extra + "]";
	}

}
