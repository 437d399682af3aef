/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf;

public interface INKFResponse {
	void setCreationCost(int aCost);

	void setMimeType(String aMimeType);

	void setCacheable();
}
