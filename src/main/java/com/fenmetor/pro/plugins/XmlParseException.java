/*
 * Unchecked exception whose message names the element being parsed, or "the XML definition" when
 * elementName is null, and adds the line number when one is given; otherwise getLineNr returns
 * NO_LINE (-1).
 */
package com.fenmetor.pro.plugins;

public class XmlParseException extends RuntimeException {

    public static final int NO_LINE = -1;

    private int lineNr;

    public XmlParseException(String elementName, String message) {
        super("XML Parse Exception during parsing of " + (elementName == null ? "the XML definition" : ("a " + elementName + " element")) + ": " + message);
        this.lineNr = NO_LINE;
    }

    public XmlParseException(String elementName, int lineNr, String message) {
        super("XML Parse Exception during parsing of " + (elementName == null ? "the XML definition" : ("a " + elementName + " element")) + " at line " + lineNr + ": " + message);
        this.lineNr = lineNr;
    }

    public int getLineNr() {
        return lineNr;
    }

}
