/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf;

public interface INKFRequestReadOnly {
	/** The resource that a transreptor is asked to convert. */
	String URI_SYSTEM = "this:system";

	/** @return the value of an active: URI's argument, or null */
	String getArgument(String aName);

	String getActiveType();

	/** 1 SOURCE, 2 SINK, 4 EXISTS, 8 DELETE, 16 NEW */
	int getRequestType();

	Class getAspectClass();
}
