/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.xda;

public class XPathResult {
	private final String mStringValue;

	XPathResult(String aStringValue) {
		mStringValue = aStringValue;
	}

	/** The XPath string value of the result. */
	public String getStringValue() {
		return mStringValue;
	}
}
