/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.xda;

/** Walks the nodes an XPath matched; every XPath below is relative to the current node. */
public interface IXDAIterator {
	boolean hasNext();

	void next();

	XPathResult eval(String aXPath) throws XPathLocationException;

	void replaceByText(String aTarget, String aText) throws XPathLocationException;

	/** Sets attribute NAME, given as aPath "@NAME", on the target element. */
	void appendPath(String aTarget, String aPath, String aValue) throws XPathLocationException;

	void delete(String aTarget) throws XPathLocationException;

	/** Puts copies of what aSourceXPath selects in aSource in place of the target. */
	void replace(IXDAIterator aSource, String aSourceXPath, String aTargetXPath) throws XPathLocationException;
}
