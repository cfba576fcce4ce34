/*
 * Runs SaxDocument over an XML listing and prints each matching path; if parsing fails, it prints
 * the stack trace and returns null.
 */
package x1.Studio.Xml;

import com.example.truelike.vo.FileInfo;

import java.util.List;

public class ParseFileListXml {
	
	public List<FileInfo> parseFile(String xml, boolean isMovie){
		List<FileInfo> files = null;
		SaxDocument sax = new SaxDocument();
		try {
			files = sax.getFiles(xml, sax,isMovie);
			for (FileInfo file : files) {
				System.out.println(file.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return files;
		
	}
}
