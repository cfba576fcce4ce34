/*
 * Declares one operation turning an XML string and cmd into a string.
 */
package x1.Studio.Xml;

public interface XMLDocument {
    public String parseXML(String xml, String cmd);
}
