/*
 * Streams an XML file listing through the JDK SAX parser and keeps either only movies or only JPGs
 * as FileInfo objects. getFiles with three arguments sets the filter, parses into the handler
 * passed in and returns that handler's list. During the parse, startDocument creates the list,
 * startElement resets the per-File strings, characters appends text according to the tag on top of
 * the element stack, and endElement filters and adds the record. All of this state lives in
 * instance fields shared by the callbacks.
 */
package x1.Studio.Xml;

import com.example.truelike.vo.FileInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that gathers NAME, FPATH, SIZE and TIMECODE per File element; the fields are reset
 * at each File, so a tag that a File lacks is empty.
 */
class SaxDocument extends DefaultHandler {
	  StringBuffer sb = new StringBuffer();
	  private List<FileInfo> files = null;
	  private FileInfo file = null;
	  private String preTag = null;
	  private boolean isMovie;
	  
	  private Stack<String> stack = new Stack<String>();
	  private String name;
	  private String path;
	  private String size;
	  private String time;
	  
	  /**
	   * Sets isMovie on this instance but parses into sax and returns sax's list, so the filter
	   * applies only when both are the same object, as in ParseFileListXml.
	   */
	  public List<FileInfo> getFiles(String xmlStream, SaxDocument sax, boolean isMovie) throws Exception{
		  SAXParserFactory factory = SAXParserFactory.newInstance();
		  this.isMovie = isMovie;
		  SAXParser parser = factory.newSAXParser();
		  StringReader read = new StringReader(xmlStream);
		  InputSource source = new InputSource(read);
		  parser.parse(source, sax);
		  return sax.getFiles();
	  }
	  
	  public List<FileInfo> getFiles() {
		    return files;
		  }
	  
	  @Override
	  public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
		  return new InputSource(new StringReader(""));
	  }
	  
	  @Override
	  public void startDocument() throws SAXException {
	    files = new ArrayList<FileInfo>(); 
	  }
	  
	  public void startElement(String uri, String localName, String qName,
	        Attributes attributes) throws SAXException {
	  // Each start tag is pushed so characters can tell which element text belongs to; endElement
	  // pops it again.
	  stack.push(qName);
	  if ("File".equals(qName)) {
		  name = path = size = time = "";
	  }
	  }
	  
	  /**
	   * characters may arrive in several chunks, and each chunk is appended to the field.
	   */
	  public void characters(char[] ch, int start, int length) throws SAXException {
		  // Text under any other tag, including whitespace between elements, is ignored.
		  String tag = stack.peek();
		  if("NAME".equals(tag)){
			  name += new String(ch, start, length);
		  }else if("FPATH".equals(tag)){
			  path += new String(ch, start, length);
		  }else if("SIZE".equals(tag)){
			  size += new String(ch, start, length);
		  }else if("TIMECODE".equals(tag)){
			  time += new String(ch, start, length);
		  }
	  }
	  
	  public void endElement(String uri, String localName, String qName)
	      throws SAXException {
		  stack.pop();
		 if ("File".equals(qName)) {
			 if(isMovie){
				 // Movie mode keeps names ending in MOV, case-sensitive. Photo mode keeps JPG or
				 // jpg, so a.Jpg is dropped. The fourth FileInfo argument is the TIMECODE text.
				 if(name.endsWith("MOV")){
					 files.add(new FileInfo(name, path,size,time));
				 }
			 }else{
				 if(name.endsWith("JPG") || name.endsWith("jpg")){
					 files.add(new FileInfo(name, path,size,time));
				 }
			 }
		}
	  }
}
