/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.xda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** XPath reads and edits over a DOM document. Prefixes resolve through the declarations in scope
 * at the current node. */
public class DOMXDA {
	private final Document mDocument;
	private final XPath mXPath = XPathFactory.newInstance().newXPath();
	Node mCurrent;

	public DOMXDA(Document aDocument, boolean aClone) {
		mDocument = aClone ? (Document) aDocument.cloneNode(true) : aDocument;
		mCurrent = mDocument;
		mXPath.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String aPrefix) {
				return mCurrent.lookupNamespaceURI(aPrefix);
			}

			public String getPrefix(String aNamespaceURI) {
				return null;
			}

			public Iterator getPrefixes(String aNamespaceURI) {
				return null;
			}
		});
	}

	public Document getDocument() {
		return mDocument;
	}

	public IXDAIterator iterator(String aXPath) throws XPathLocationException {
		return new Iter(mDocument, select(aXPath));
	}

	public XPathResult eval(String aXPath) throws XPathLocationException {
		try {
			return new XPathResult(mXPath.evaluate(aXPath, mCurrent));
		} catch (XPathExpressionException e) {
			throw failure(aXPath, e);
		}
	}

	public void replaceByText(String aTarget, String aText) throws XPathLocationException {
		Node target = locate(aTarget);
		target.getParentNode().replaceChild(mDocument.createTextNode(aText), target);
	}

	public void appendPath(String aTarget, String aPath, String aValue) throws XPathLocationException {
		((Element) locate(aTarget)).setAttribute(aPath.substring(1), aValue);
	}

	public void delete(String aTarget) throws XPathLocationException {
		Node target = locate(aTarget);
		target.getParentNode().removeChild(target);
	}

	public void replace(IXDAIterator aSource, String aSourceXPath, String aTargetXPath) throws XPathLocationException {
		List<Node> sources = ((DOMXDA) aSource).select(aSourceXPath);
		if (sources.isEmpty()) {
			throw new XPathLocationException(aSourceXPath + " locates nothing");
		}
		Node target = locate(aTargetXPath);
		for (Node source : sources) {
			target.getParentNode().insertBefore(mDocument.importNode(source, true), target);
		}
		target.getParentNode().removeChild(target);
	}

	private List<Node> select(String aXPath) throws XPathLocationException {
		try {
			NodeList nodes = (NodeList) mXPath.evaluate(aXPath, mCurrent, XPathConstants.NODESET);
			List<Node> result = new ArrayList<Node>(nodes.getLength());
			for (int i = 0; i < nodes.getLength(); i++) {
				result.add(nodes.item(i));
			}
			return result;
		} catch (XPathExpressionException e) {
			throw failure(aXPath, e);
		}
	}

	private Node locate(String aXPath) throws XPathLocationException {
		List<Node> nodes = select(aXPath);
		if (nodes.isEmpty()) {
			throw new XPathLocationException(aXPath + " locates nothing");
		}
		return nodes.get(0);
	}

	private static XPathLocationException failure(String aXPath, Exception aCause) {
		XPathLocationException e = new XPathLocationException("bad xpath " + aXPath + ": " + aCause.getMessage());
		e.initCause(aCause);
		return e;
	}

	/** The iterator: a view of the same document whose current node moves over the matches. */
	private static class Iter extends DOMXDA implements IXDAIterator {
		private final List<Node> mNodes;
		private int mIndex;

		Iter(Document aDocument, List<Node> aNodes) {
			super(aDocument, false);
			mNodes = aNodes;
		}

		public boolean hasNext() {
			return mIndex < mNodes.size();
		}

		public void next() {
			mCurrent = mNodes.get(mIndex++);
		}
	}
}
