package com.example.truelike.vo;

/**
 * A file of the camera's card as SaxDocument reads it.
 */
public class FileInfo {
	private String name;
	private String path;
	/**
	 * Size and time stay as the text read from the list; nothing here parses them.
	 */
	private String size;
	private String time;

	public FileInfo(String name, String path, String size, String time) {
		this.name = name;
		this.path = path;
		this.size = size;
		this.time = time;
	}

	public String getName() {
		return name;
	}
	public String getPath() {
		return path;
	}
	public String getSize() {
		return size;
	}
	public String getTime() {
		return time;
	}
}
