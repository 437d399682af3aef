/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package org.teldafen.netkernel.layer1.nkf;

import com.ten60.netkernel.urii.IURAspect;
import com.ten60.netkernel.urii.IURRepresentation;

/** What an accessor or transreptor sees of the request it serves. */
public interface INKFConvenienceHelper {
	INKFRequestReadOnly getThisRequest();

	/** Issues a SOURCE request and returns the aspect of that class. */
	IURAspect sourceAspect(String aURI, Class aAspectClass) throws NKFException;

	INKFResponse createResponseFrom(IURAspect aAspect);

	INKFResponse createResponseFrom(IURRepresentation aRepresentation);

	/** A SOURCE request for IURAspect until changed. */
	INKFRequest createSubRequest(String aURI);

	IURRepresentation issueSubRequest(INKFRequest aRequest) throws NKFException;
}
