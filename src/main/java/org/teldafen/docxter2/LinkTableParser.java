package org.teldafen.docxter2;

import com.ten60.netkernel.urii.IURRepresentation;
import com.ten60.netkernel.util.NetKernelException;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;
import org.teldafen.netkernel.layer1.nkf.INKFRequestReadOnly;
import org.teldafen.netkernel.layer1.nkf.impl.NKFTransreptorImpl;
import org.teldafen.netkernel.xml.representation.IAspectXDA;
import org.teldafen.netkernel.xml.xda.XPathLocationException;

/** LinkTableParser takes an IAspectXDA source and parses it into a XRLink Table document returning an
 * org.teldafen.docxter2.ILinkTableAspect
 *
 */
public class LinkTableParser extends NKFTransreptorImpl {
static Class iLinkTableAspectClass;
static Class iAspectXDAClass;


/**
 * @see com.ten60.netkernel.urii.aspect.ITransreptor#supports(IURRepresentation, Class)
 */
public boolean supports(IURRepresentation aFrom, Class aTo) {
    // The source representation is not inspected. Any target type that ILinkTableAspect can be
    // assigned to, such as IURAspect itself, is accepted. The class is loaded on first use and
    // cached.
    return aTo.isAssignableFrom(iLinkTableAspectClass == null
        ? iLinkTableAspectClass = loadClass("org.teldafen.docxter2.ILinkTableAspect")
        : iLinkTableAspectClass);
}

/**
 * @see org.teldafen.netkernel.layer1.nkf.impl.NKFTransreptorImpl#transrepresent(INKFConvenienceHelper)
 */
protected void transrepresent(INKFConvenienceHelper context) throws Exception {
    try {
        // The request's system source is read as an XDA aspect.
        IAspectXDA xda = (IAspectXDA) context.sourceAspect(INKFRequestReadOnly.URI_SYSTEM,
            iAspectXDAClass == null
                ? iAspectXDAClass = loadClass("org.teldafen.netkernel.xml.representation.IAspectXDA")
                : iAspectXDAClass);
        LinkTable table = new LinkTable(xda.getXDA());
        // The creation cost is a fixed 32 whatever the size of the table.
        context.createResponseFrom(table).setCreationCost(32);
    } catch (XPathLocationException e) {
        // Only XPath location errors are wrapped; any other failure propagates unchanged.
        NetKernelException e2 = new NetKernelException("Failed to parse links");
        e2.addCause(e);
        throw e2;
    }
}

/**
 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
 *
 * @param className  the name of the class to load.
 * @return  the loaded class.
 */
static Class loadClass(String className) {
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}
}
