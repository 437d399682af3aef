/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package com.ten60.netkernel.urii;

/** Marker for one view (aspect) of a resource. */
public interface IURAspect {
}
