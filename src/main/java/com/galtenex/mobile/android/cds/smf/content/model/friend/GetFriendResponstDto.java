/*
 * Holds one page of rows, each an Item with name, id and image strings.
 */
package com.galtenex.mobile.android.cds.smf.content.model.friend;

import java.util.List;

/**
 * A page of users or friends.
 */
public class GetFriendResponstDto {

	/**
	 * rows has no initializer, so it is null until set and must be checked before iteration,
	 * unlike the pre-filled lists in the product records.
	 */
	private List<Item> rows;

	public List<Item> getRows() {
		return rows;
	}

	public void setRows(List<Item> rows) {
		this.rows = rows;
	}

	public static class Item {

		private String name;
		private String id;
		private String img;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}

}
