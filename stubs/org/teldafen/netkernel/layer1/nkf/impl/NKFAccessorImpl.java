/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf.impl;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;

public abstract class NKFAccessorImpl {
	private final int mSupportedTypes;

	/** The first two arguments tune the host's scheduling, which the stand-in does not do. */
	protected NKFAccessorImpl(int aUnused, boolean aUnusedFlag, int aSupportedTypes) {
		mSupportedTypes = aSupportedTypes;
	}

	/** @return the mask of request types this accessor takes */
	public int getSupportedTypes() {
		return mSupportedTypes;
	}

	public abstract void processRequest(INKFConvenienceHelper aContext) throws Exception;
}
