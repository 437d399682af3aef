/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf;

import com.ten60.netkernel.util.NetKernelException;

public class NKFException extends NetKernelException {
	public NKFException(String aId) {
		super(aId);
	}

	public NKFException(String aId, String aMessage, String aExtra) {
		super(aId, aMessage, aExtra);
	}
}
