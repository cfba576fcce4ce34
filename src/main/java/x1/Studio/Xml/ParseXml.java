/*
 * Reads XML replies with dom4j, always through parseText. Each public reader walks the children of
 * the root element in document order and reacts to particular tags: Status, Value, String, Cmd, or
 * nested ALLFile/File records. In the single-value readers, a Value or String counts only when it
 * follows a Status of 0. readDownLoadFileFromXml sorts File records into image, video, lock and
 * view lists. Parse errors and bad numbers are caught and printed, so callers get a default or
 * partial result rather than an exception.
 */
package x1.Studio.Xml;

import com.example.truelike.vo.SDCardFileEntity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ParseXml {
	
	/**
	 * Returns the trimmed text of a String element that follows a Status of 0. For example,
	 * <Status>0</Status><String>abc</String> gives "abc". A nonzero or missing Status, or a String
	 * that comes before the Status, leaves the empty string.
	 */
	public String readStringXmlOutString(String xml) {
		String result = "";
		int last = -1;
		Element rootElt = null;
		try {
			Document doc = parseText(xml); 
			rootElt = doc.getRootElement();
			System.out.println("\ufffd\ufffd\u06b5\u38fa" + rootElt.getName());
			Iterator iter = rootElt.elementIterator();
			while (iter.hasNext()) {
				Element recordEle = (Element) iter.next();
				String title = recordEle.getName();
				if (title.equals("Status")) {
					// A non-numeric Status throws NumberFormatException, which the generic catch
					// prints, and the walk ends with whatever result was set so far.
					last = Integer.parseInt(recordEle.getTextTrim());
				}

				if (title.equals("String") && last == 0) {
					result = recordEle.getTextTrim();
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the Status, or the Value that follows a Status of 0. For example, Status 0 then
	 * Value 5 gives 5, Status 3 gives 3, and no Status at all gives -1.
	 */
	public int readStringXmlOut(String xml) {
		int last = -1;
		Element rootElt = null;
		try {
			Document doc = parseText(xml); 
			rootElt = doc.getRootElement();
			System.out.println("\ufffd\ufffd\u06b5\u38fa" + rootElt.getName());
			Iterator iter = rootElt.elementIterator();
			while (iter.hasNext()) {
				Element recordEle = (Element) iter.next();
				String title = recordEle.getName();
				if (title.equals("Status")) {
					last = Integer.parseInt(recordEle.getTextTrim());
				}
				// The Value overwrites last, so a Value of 0 keeps the gate open and a further
				// Value element would replace it.
				if (title.equals("Value") && last == 0) {
					last = Integer.parseInt(recordEle.getTextTrim());
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return last;
	}

	/**
	 * Same walk as readStringXmlOut but parses with Long.parseLong, so values beyond the int range
	 * survive. The primitive is boxed on return, so the result is never null.
	 */
	public Long readStringXmlOutLong(String xml) {
		long last = -1;
		Element rootElt = null;
		try {
			Document doc = parseText(xml); 
			rootElt = doc.getRootElement();
			System.out.println("\ufffd\ufffd\u06b5\u38fa" + rootElt.getName());
			Iterator iter = rootElt.elementIterator();
			while (iter.hasNext()) {
				Element recordEle = (Element) iter.next();
				String title = recordEle.getName();
				if (title.equals("Status")) {
					last = Long.parseLong(recordEle.getTextTrim());
				}
				if (title.equals("Value") && last == 0) {
					last = Long.parseLong(recordEle.getTextTrim());
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return last;
	}

	/**
	 * Builds one SDCardFileEntity per File element under each ALLFile child of the root. Each
	 * entity is filled from NAME, FPATH, SIZE, TIMECODE, TIME and ATTR, and other child tags are
	 * ignored.
	 */
	public Map<String, ArrayList<SDCardFileEntity>> readDownLoadFileFromXml(String xml) {
		Map<String, ArrayList<SDCardFileEntity>> map = new HashMap<String, ArrayList<SDCardFileEntity>>();
		ArrayList <SDCardFileEntity> imagelist = new ArrayList<SDCardFileEntity>();
		ArrayList <SDCardFileEntity> videolist =  new ArrayList<SDCardFileEntity>();
		ArrayList <SDCardFileEntity> locklist = new ArrayList<SDCardFileEntity>();
		ArrayList <SDCardFileEntity> videoViewlist = new ArrayList<SDCardFileEntity>();
		SDCardFileEntity sdc = null;
		Element rootElt = null;
		try {
			Document doc = parseText(xml);
			rootElt = doc.getRootElement();
			System.out.println("\ufffd\ufffd\u06b5\u38fa" + rootElt.getName());
			List<Element> nodes = rootElt.elements("ALLFile");
			Iterator<Element> allFileIt = nodes.iterator();		
			while (allFileIt.hasNext()) {
				Element allFile = allFileIt.next();
				nodes = allFile.elements("File");
				Iterator<Element> fileIt = nodes.iterator();
				while (fileIt.hasNext()) {
					// A fresh entity is made for each File, so fields from one record never carry
					// into the next.
					sdc = new SDCardFileEntity();
					Element file = fileIt.next();
					Iterator<Element> recordIt = file.elementIterator();
					while (recordIt.hasNext()) {
						Element element = recordIt.next();
						String key = element.getName();
						String value = element.getTextTrim();
						if ("NAME".equals(key)) {
							sdc.setName(value);
						} else if ("FPATH".equals(key)) {
							sdc.setPath(value);
						} else if ("SIZE".equals(key)) {
							sdc.setSize(value);
						} else if ("TIMECODE".equals(key)) {
							sdc.setTimecode(value);
						} else if ("TIME".equals(key)) {
							sdc.setTime(value);
						} else if ("ATTR".equals(key)) {
							sdc.setAttr(value);
						} 
					}
					// Records without an ATTR value are dropped and reach no list.
					if (sdc.getAttr() != null && !"".equals(sdc.getAttr())) {
						// A non-numeric ATTR throws here. The catch then returns the map still
						// empty, because the lists are only put into it after the loop.
						int attr = Integer.valueOf(sdc.getAttr());
						// bit 0 of ATTR marks a locked file
						if ((attr & 0x1) == 0x1){
							// Only names ending in uppercase .MOV are type 2. A path containing
							// MOVIE_VIEW goes to videoViewlist whatever the lock bit; otherwise
							// ATTR 33 (bit 0 set) sends the clip to locklist. Everything else
							// becomes type 1 in imagelist, locked or not.
							if (sdc.getName().endsWith(".MOV")) {
								sdc.setType("2");
								if (sdc.getPath().contains("MOVIE_VIEW")) {
									videoViewlist.add(sdc);
								}else{
									locklist.add(sdc);
								}
							}else{
								sdc.setType("1");
								imagelist.add(sdc);
							}
						}else{
							if (sdc.getName().endsWith(".MOV")) {
								sdc.setType("2");
								if (sdc.getPath().contains("MOVIE_VIEW")) {
									videoViewlist.add(sdc);
								}else{
									videolist.add(sdc);
								}
							}else{
								sdc.setType("1");
								imagelist.add(sdc);
							}
						}
					}
				}
			}
			// Reversing flips document order, so the last record listed comes first in each list.
			Collections.reverse(imagelist);
			Collections.reverse(videolist);
			Collections.reverse(videoViewlist);
			Collections.reverse(locklist);
			// These four keys appear only when the whole walk finished without an exception.
			map.put("imageList", imagelist);
			map.put("videoList", videolist);
			map.put("lockList", locklist);
			map.put("videoViewList", videoViewlist);
		}
		catch (DocumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * The entity resolver answers every external entity or DTD lookup with empty input, so a
	 * DOCTYPE reference causes no file or network fetch during parsing.
	 */
	private static Document parseText(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader.read(new InputSource(new StringReader(xml)));
	}
	
	/**
	 * Runs readDownLoadFileFromXml on a sample one-file reply and discards the result.
	 */
	public static void main(String[] args){
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ALLFile><File><NAME>2015_0709_210955_001.MOV</NAME><FPATH>A:\\CARDV\\MOVIE\\2015_0709_210955_001.MOV</FPATH><SIZE>296304420</SIZE><TIMECODE>1189718427</TIMECODE><TIME>2015/07/09 21:12:54</TIME><ATTR>32</ATTR></File></ALLFile>";
        ParseXml parsexml = new ParseXml();
        parsexml.readDownLoadFileFromXml(xml);
	}
	
	/**
	 * Maps each Cmd to the Status that follows it. For example, Cmd 1, Status 0, Cmd 2, Status 3
	 * gives {1=0, 2=3}. A Status with no earlier Cmd is stored under -1, and a repeated Cmd keeps
	 * its last Status.
	 */
	@SuppressWarnings("rawtypes")
	public static Map<Integer, Integer> parse(String xml){
		Map<Integer, Integer> statusMap = new HashMap<Integer, Integer>();
		Element rootElt = null;
		try{
			Document doc = parseText(xml); 
			rootElt = doc.getRootElement();
			Iterator iter = rootElt.elementIterator();
			int cmd = -1;
			while (iter.hasNext()) {
				Element recordEle = (Element) iter.next();
				String title = recordEle.getName();
				if (title.equals("Cmd")) {
					cmd = Integer.parseInt(recordEle.getTextTrim());
				}
				if (title.equals("Status")) {
					int status = Integer.parseInt(recordEle.getTextTrim());
					statusMap.put(cmd, status);
				}
			}
		}catch(DocumentException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return statusMap;
	}
	
}
