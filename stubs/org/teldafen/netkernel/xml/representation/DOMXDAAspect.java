/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.representation;

import org.teldafen.netkernel.xml.xda.DOMXDA;
import org.w3c.dom.Document;

public class DOMXDAAspect implements IXAspect, IAspectXDA {
	private final DOMXDA mXDA;

	public DOMXDAAspect(DOMXDA aXDA) {
		mXDA = aXDA;
	}

	public DOMXDA getXDA() {
		return mXDA;
	}

	public Document getReadOnlyDocument() {
		return mXDA.getDocument();
	}
}
