package com.example.truelike;

import com.example.truelike.vo.FileInfo;
import com.example.truelike.vo.SDCardFileEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import x1.Studio.Xml.ParseFileListXml;
import x1.Studio.Xml.ParseXml;

import static org.junit.Assert.assertEquals;

/**
 * Feeds hand-built Function and LIST documents to the two XML parsers. doc wraps a body in the
 * Function root, and file builds one File element under a CARDV folder with an optional ATTR. LIST
 * holds seven files across PHOTO, MOVIE and MOVIE_VIEW. The first test pins that reply values are
 * read only after Status 0 has been seen; the others pin how the file list is split and filtered.
 */
public class ParseXmlTest {

	private static String doc(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function>" + body + "</Function>";
	}

	private static String file(String name, String folder, String attr) {
		return "<File><NAME>" + name + "</NAME><FPATH>A:\\CARDV\\" + folder + "\\" + name + "</FPATH><SIZE>1</SIZE>"
				+ "<TIMECODE>2</TIMECODE><TIME>2015/07/09 21:12:54</TIME>" + (attr == null ? "" : "<ATTR>" + attr + "</ATTR>") + "</File>";
	}

	private static final String LIST = "<LIST><ALLFile>" + file("I1.JPG", "PHOTO", "32") + file("I2.JPG", "PHOTO", "33")
			+ file("V1.MOV", "MOVIE", "32") + file("V2.MOV", "MOVIE", "33") + file("W1.MOV", "MOVIE_VIEW", "33")
			+ file("W2.MOV", "MOVIE_VIEW", "32") + file("N.JPG", "PHOTO", null) + "</ALLFile></LIST>";

	@Test
	public void valueAndStringCountOnlyAfterStatusZero() {
		ParseXml p = new ParseXml();
		// Value counts only after a Status of 0 has come before it, so a Value ahead of the Status
		// gives 0. A nonzero Status is returned as it stands, and no Status at all gives -1, as
		// does an empty string.
		assertEquals(5, p.readStringXmlOut(doc("<Cmd>1</Cmd><Status>0</Status><Value>5</Value>")));
		assertEquals(0, p.readStringXmlOut(doc("<Value>5</Value><Status>0</Status>")));
		assertEquals(-22, p.readStringXmlOut(doc("<Status>-22</Status><Value>5</Value>")));
		assertEquals(-1, p.readStringXmlOut(doc("<Cmd>1</Cmd>")));
		assertEquals(-1, p.readStringXmlOut(""));
		// 8589934592 is 2^33, past the int range, so this checks that the long reader keeps it
		// whole.
		assertEquals(8589934592L, (long) p.readStringXmlOutLong(doc("<Status>0</Status><Value>8589934592</Value>")));
		assertEquals("ZXKJ518", p.readStringXmlOutString(doc("<Status>0</Status><String>ZXKJ518</String>")));
		assertEquals("", p.readStringXmlOutString(doc("<String>ZXKJ518</String><Status>0</Status>")));
		assertEquals("", p.readStringXmlOutString(doc("<Status>1</Status><String>ZXKJ518</String>")));
		// parse pairs each Cmd with the Status after it, here 1002 with 2 and 2003 with 1.
		Map<Integer, Integer> status = ParseXml.parse(doc("<Cmd>1002</Cmd><Status>2</Status><Cmd>2003</Cmd><Status>1</Status>"));
		assertEquals(2, (int) status.get(1002));
		assertEquals(1, (int) status.get(2003));
	}

	private static List<String> names(List<SDCardFileEntity> files) {
		List<String> names = new ArrayList<String>();
		for (SDCardFileEntity f : files) {
			names.add(f.getName() + ":" + f.getType());
		}
		return names;
	}

	@Test
	public void fileListIsSplitByLockBitAndViewFolderInReverseOrder() {
		Map<String, ArrayList<SDCardFileEntity>> map = new ParseXml().readDownLoadFileFromXml(LIST);
		assertEquals(List.of("I2.JPG:1", "I1.JPG:1"), names(map.get("imageList")));
		assertEquals(List.of("V1.MOV:2"), names(map.get("videoList")));
		assertEquals(List.of("V2.MOV:2"), names(map.get("lockList")));
		assertEquals(List.of("W2.MOV:2", "W1.MOV:2"), names(map.get("videoViewList")));
		assertEquals("A:\\CARDV\\PHOTO\\I2.JPG", map.get("imageList").get(0).getPath());
	}

	@Test
	public void fileListParserFiltersMoviesOrPhotos() {
		// true keeps the four files under MOVIE and MOVIE_VIEW in document order. false keeps the
		// three JPGs, N.JPG included although it has no ATTR.
		List<FileInfo> movies = new ParseFileListXml().parseFile(LIST, true);
		List<FileInfo> photos = new ParseFileListXml().parseFile(LIST, false);
		assertEquals(4, movies.size());
		assertEquals("A:\\CARDV\\MOVIE\\V1.MOV", movies.get(0).getPath());
		assertEquals(3, photos.size());
		assertEquals("I1.JPG", photos.get(0).getName());
		// &amp; is decoded in both the name and the path.
		FileInfo escaped = new ParseFileListXml().parseFile("<LIST>" + file("A&amp;B.JPG", "PHOTO", null) + "</LIST>", false).get(0);
		assertEquals("A&B.JPG", escaped.getName());
		assertEquals("A:\\CARDV\\PHOTO\\A&B.JPG", escaped.getPath());
	}
}
