/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.representation;

import com.ten60.netkernel.urii.IURAspect;

public class StringAspect implements IURAspect {
	private final String mString;

	public StringAspect(String aString) {
		mString = aString;
	}

	public String getString() {
		return mString;
	}
}
