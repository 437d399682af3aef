/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XMLUtils {
	private static final XMLUtils INSTANCE = new XMLUtils();

	public static XMLUtils getInstance() {
		return INSTANCE;
	}

	/** A deep copy that may be changed, of a node that must not be. */
	public Node safeDeepClone(Node aNode) {
		return aNode.cloneNode(true);
	}

	/** @return the first element child, or null */
	public Node getFirstChildElement(Node aNode) {
		for (Node child = aNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				return child;
			}
		}
		return null;
	}

	public Document newDocument() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().newDocument();
	}

	/** Escapes text for use in XML content or attributes. */
	public static String escape(String aText) {
		StringBuilder sb = new StringBuilder(aText.length());
		for (char c : aText.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
