package org.teldafen.docxter2;

import com.ten60.netkernel.urii.IURAspect;
import com.ten60.netkernel.urii.IURRepresentation;

import java.net.URI;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;
import org.teldafen.netkernel.layer1.nkf.INKFRequest;
import org.teldafen.netkernel.layer1.nkf.NKFException;

/** Helpers shared by XRLLinker and XRLMapper.
 */
public class GTPUtils
    {
        /** The link table used when no operator argument is given. */
        public static final URI DEFAULT_LINKS = URI.create("ffcpl:/links.xml");

        /** Issues a SOURCE request for a link.
         *
         * @see #resolveLink(Link, boolean, IURAspect, INKFConvenienceHelper, Class, int)
         */
        public static IURRepresentation resolveLink(Link aLink, boolean aInternal, IURAspect aParam, INKFConvenienceHelper aContext, Class aAspectClass) throws NKFException
            {
            return resolveLink(aLink, aInternal, aParam, aContext, aAspectClass, 1);
            }

        /** Issues a request of type aType for the internal or external URI of a link.
         *
         * @param aParam passed by value as argument "param" when not null
         * @return the representation asked for as aAspectClass
         */
        public static IURRepresentation resolveLink(Link aLink, boolean aInternal, IURAspect aParam, INKFConvenienceHelper aContext, Class aAspectClass, int aType) throws NKFException
            {
            INKFRequest request = aContext.createSubRequest(aInternal ? aLink.getInternal() : aLink.getExternal());
            request.setRequestType(aType);
            request.setAspectClass(aAspectClass);
            if (aParam != null)
                {
                request.addArgument("param", aParam);
                }
            return aContext.issueSubRequest(request);
            }
    }
