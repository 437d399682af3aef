/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package com.ten60.netkernel.urii;

/** A resource as the kernel answers it. */
public interface IURRepresentation {
	/** @return the aspect of that class, or null when none is held */
	IURAspect getAspect(Class aAspectClass);
}
