/*
 * Holds one file entry from the camera's listing as mutable strings, with no checks or conversion,
 * so size, time, timecode and attr keep the text form they were set with. Every field starts null
 * until its setter runs. ParseXmlTest reads name, path and type back through the getters.
 */
package com.example.truelike.vo;

/**
 * One File entry of the camera's file list (cmd 3015); type is "1" for an image, "2" for a movie.
 */
public class SDCardFileEntity {
	private String name;
	private String path;
	private String size;
	private String timecode;
	private String time;
	private String attr;
	private String type;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getTimecode() {
		return timecode;
	}
	public void setTimecode(String timecode) {
		this.timecode = timecode;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
