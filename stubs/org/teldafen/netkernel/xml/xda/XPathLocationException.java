/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.xda;

/** An XPath that is invalid or locates nothing. */
public class XPathLocationException extends Exception {
	public XPathLocationException(String aMessage) {
		super(aMessage);
	}
}
