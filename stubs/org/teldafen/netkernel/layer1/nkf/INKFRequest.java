/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf;

import com.ten60.netkernel.urii.IURAspect;

/** A sub-request being built; issued with INKFConvenienceHelper.issueSubRequest. */
public interface INKFRequest {
	void setRequestType(int aType);

	void setAspectClass(Class aAspectClass);

	/** Passes an aspect by value; the callee reads it as this:param:NAME. */
	void addArgument(String aName, IURAspect aValue);
}
