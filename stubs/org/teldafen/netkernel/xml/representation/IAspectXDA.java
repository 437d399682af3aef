/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.xml.representation;

import com.ten60.netkernel.urii.IURAspect;

import org.teldafen.netkernel.xml.xda.DOMXDA;

public interface IAspectXDA extends IURAspect {
	DOMXDA getXDA();
}
