/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf.impl;

import com.ten60.netkernel.urii.IURRepresentation;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;

public abstract class NKFTransreptorImpl {
	public abstract boolean supports(IURRepresentation aFrom, Class aTo);

	protected abstract void transrepresent(INKFConvenienceHelper aContext) throws Exception;

	/** Lets the kernel, in another package, run transrepresent. */
	public final void process(INKFConvenienceHelper aContext) throws Exception {
		transrepresent(aContext);
	}
}
