package org.teldafen.docxter2;

import com.ten60.netkernel.urii.IURAspect;

import java.net.URI;

/** An Aspect of an XML Link Table.
     */
    public interface ILinkTableAspect extends IURAspect {

        /**
         * Callers here treat a null result as no link with that name.
         */
        Link  getLinkWithName(String aName);
        Link  getLinkWithExternalPath(String aExternal);
        URI getBasePath();

    }
