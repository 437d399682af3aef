/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.representation;

import com.ten60.netkernel.urii.IURAspect;

import org.w3c.dom.Document;

public interface IXAspect extends IURAspect {
	/** Callers must not change this document. */
	Document getReadOnlyDocument();
}
