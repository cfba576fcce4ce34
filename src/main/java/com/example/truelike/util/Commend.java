/*
 * Holds the camera setting choices as static GraphicItem lists shared across the app. init fills
 * the first group and initlevel2 the second. Until each runs, its lists are empty, so the screens
 * that read them need the call first. fill clears a list before adding, so calling either method
 * again rebuilds the entries rather than duplicating them.
 */
package com.example.truelike.util;

import com.example.truelike.vo.GraphicItem;

import java.util.ArrayList;

/**
 * The option lists of the camera's settings. Each entry's id is the camera's value and equals its
 * position; the lists of one kind share that order and differ only in the language of the names
 * (_cn, _tw, _de, _nl, _ja, _th; the plain list is English).
 */
public class Commend {

	/** Set when a download adds photos, so the gallery reloads its list. */
	public static boolean fresh_Local_Image = false;

	/**
	 * Filled by init with three entries, ids 0 to 2.
	 */
	public static ArrayList<GraphicItem> photoResolutiondataList = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> recordResolutiondatalist = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord_cn = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord_tw = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord_de = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord_nl = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord_ja = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> cycleRecord_th = new ArrayList<GraphicItem>();
	/**
	 * Only English and the two Chinese variants exist for this list, while the cycle lists have
	 * seven languages.
	 */
	public static ArrayList<GraphicItem> Language = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> Language_cn = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> Language_tw = new ArrayList<GraphicItem>();

	/**
	 * Ids are positions, not the shown numbers: "+1" gets id 0, "0" id 1 and "-1" id 2.
	 */
	public static ArrayList<GraphicItem> HS_Exposure = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_TVtype = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Ligntlv = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook_cn = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook_tw = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook_de = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook_nl = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook_ja = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_StopCarlook_th = new ArrayList<GraphicItem>();
	/**
	 * Four steps, so ids run from 0 for Off to 3 for High.
	 */
	public static ArrayList<GraphicItem> HS_Gsensor = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Gsensor_cn = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Gsensor_tw = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Gsensor_de = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Gsensor_nl = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Gsensor_ja = new ArrayList<GraphicItem>();
	public static ArrayList<GraphicItem> HS_Gsensor_th = new ArrayList<GraphicItem>();

	public static void init() {
		fill(photoResolutiondataList, "12M", "8M", "5M");
		fill(recordResolutiondatalist, "1080P", "720P");
		// Seven cycle lists of four names each; a new option must go at the same position in every
		// one of them to keep the ids aligned.
		fill(cycleRecord, "Off", "3 minutes", "5 minutes", "10 minutes");
		fill(cycleRecord_cn, "关闭", "3分钟", "5分钟", "10分钟");
		fill(cycleRecord_tw, "關閉", "3分鐘", "5分鐘", "10分鐘");
		fill(cycleRecord_de, "Aus", "3 Minuten", "5 Minuten", "10 Minuten");
		fill(cycleRecord_nl, "Uit", "3 minuten", "5 minuten", "10 minuten");
		fill(cycleRecord_ja, "オフ", "3分", "5分", "10分");
		fill(cycleRecord_th, "ปิด", "3 นาที", "5 นาที", "10 นาที");
		fill(Language, "Simplified Chinese", "Traditional Chinese", "English");
		fill(Language_cn, "简体中文", "繁体中文", "英文");
		fill(Language_tw, "簡體中文", "繁體中文", "英文");
	}

	/**
	 * Fills the HS_ lists; it does not depend on init and may run separately.
	 */
	public static void initlevel2() {
		fill(HS_Exposure, "+1", "0", "-1");
		fill(HS_TVtype, "NTSC", "PAL");
		fill(HS_Ligntlv, "50Hz", "60Hz");
		fill(HS_StopCarlook, "Off", "On");
		fill(HS_StopCarlook_cn, "关闭", "开启");
		fill(HS_StopCarlook_tw, "關閉", "開啟");
		fill(HS_StopCarlook_de, "Aus", "An");
		fill(HS_StopCarlook_nl, "Uit", "Aan");
		fill(HS_StopCarlook_ja, "オフ", "オン");
		fill(HS_StopCarlook_th, "ปิด", "เปิด");
		fill(HS_Gsensor, "Off", "Low", "Middle", "High");
		fill(HS_Gsensor_cn, "关闭", "低", "中", "高");
		fill(HS_Gsensor_tw, "關閉", "低", "中", "高");
		fill(HS_Gsensor_de, "Aus", "Niedrig", "Mittel", "Hoch");
		fill(HS_Gsensor_nl, "Uit", "Laag", "Middel", "Hoog");
		fill(HS_Gsensor_ja, "オフ", "低", "中", "高");
		fill(HS_Gsensor_th, "ปิด", "ต่ำ", "กลาง", "สูง");
	}

	/**
	 * Ids are decimal strings of the index, e.g. fill(list, "Off", "On") gives ("0","Off") and
	 * ("1","On"). Clearing first makes a second call replace the entries.
	 */
	private static void fill(ArrayList<GraphicItem> list, String... names) {
		list.clear();
		for (int i = 0; i < names.length; i++) {
			list.add(new GraphicItem(String.valueOf(i), names[i]));
		}
	}
}
