package com.fenmetor.pro.plugins;

import com.fenmetor.pro.shared.DFNLogger;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One element of a plugin descriptor: its tag name, its trimmed text, its attributes and its child
 * elements in document order. parseString fills this node from the document's root element.
 */
public class XmlNode {
    private String name = "";
    private String content = "";
    private Hashtable<String, String> attributes = new Hashtable<String, String>();
    private ArrayList<XmlNode> children = new ArrayList<XmlNode>();

    public XmlNode() {
    }

    /**
     * Parses an XML document into this node. A document that cannot be parsed is logged and leaves
     * the node empty.
     */
    public void parseString(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay unexpanded, and the next feature makes any DOCTYPE fail the
            // parse and leave the node empty.
            factory.setExpandEntityReferences(false);
            // This is a Xerces feature name; a parser that does not know it throws, and that
            // exception is logged like a bad document.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            // fill adds to the existing attributes and children, so parsing twice into one node
            // collects the entries of both documents.
            fill(root);
        } catch (Exception e) {
            DFNLogger.error(XmlNode.class, "Plugin descriptor could not be parsed", e);
        }
    }

    /**
     * Recurses once per nested element, so the nesting depth is limited by the thread's stack.
     */
    private void fill(Element element) {
        name = element.getTagName();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                XmlNode child = new XmlNode();
                child.fill((Element) node);
                children.add(child);
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        content = text.toString().trim();
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    /**
     * The attribute's value, or null when the element has no such attribute.
     */
    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }

    /**
     * The live list of XmlNode children in document order, not a copy; changes to it change this
     * node.
     */
    public ArrayList getChildren() {
        return children;
    }
}
