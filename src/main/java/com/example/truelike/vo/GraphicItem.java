package com.example.truelike.vo;

/**
 * One option of a picker: id is the camera's value for it, name its label, select the mark.
 */
public class GraphicItem {
	private String id;
	private String name;
	/**
	 * Every item starts unmarked; a picker sets the mark on the camera's current value.
	 */
	private boolean select = false;

	public GraphicItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
