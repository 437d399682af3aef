/*
 * Maps an external path, taken from the "operand" argument's URI path, to a representation by
 * looking it up in a link table and resolving the matching link. The table is sourced from the
 * "operator" argument if present, otherwise from the default links. Lookups follow chains of xrl:
 * links by name. For request type 1, a missing path or an NKFException is rendered through links
 * named "404" or "500" with an XML error document as parameter; other types propagate the
 * exception.
 */
package org.teldafen.docxter2;

import com.ten60.netkernel.urii.IURRepresentation;

import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;
import org.teldafen.netkernel.layer1.nkf.INKFResponse;
import org.teldafen.netkernel.layer1.nkf.NKFException;
import org.teldafen.netkernel.layer1.nkf.impl.NKFAccessorImpl;
import org.teldafen.netkernel.layer1.representation.StringAspect;
import org.teldafen.netkernel.xml.util.XMLUtils;

public class XRLMapper extends NKFAccessorImpl {
	public static final String XRL_SCHEME = "xrl:";

	public XRLMapper() {
		super(0, true, 31);
	}

	public void processRequest(INKFConvenienceHelper aContext) throws Exception {
		ILinkTableAspect linkTable;
		if (aContext.getThisRequest().getArgument("operator") != null) {
			// The aspect class is loaded on first use and cached in a static field, so later
			// requests skip Class.forName.
			linkTable = (ILinkTableAspect) aContext.sourceAspect("this:param:operator", (linkTableAspectClass == null) ? (linkTableAspectClass = loadClass("org.teldafen.docxter2.ILinkTableAspect")) : linkTableAspectClass);
		} else {
			linkTable = (ILinkTableAspect) aContext.sourceAspect(GTPUtils.DEFAULT_LINKS.toString(), (linkTableAspectClass == null) ? (linkTableAspectClass = loadClass("org.teldafen.docxter2.ILinkTableAspect")) : linkTableAspectClass);
		}
		String operand = aContext.getThisRequest().getArgument("operand");
		if (operand == null) {
			throw new NKFException("no path on operand");
		}
		// URI.create throws IllegalArgumentException on a malformed operand; only the path part is
		// used for the lookup.
		URI operandURI = URI.create(operand);
		String path = operandURI.getPath();
		int type = aContext.getThisRequest().getRequestType();
		Class aspectClass = aContext.getThisRequest().getAspectClass();
		IURRepresentation representation;

		try {
			Link link = lookupPath(path, linkTable);
			if (link != null)
				representation = GTPUtils.resolveLink(link, true, null, aContext, aspectClass, type);
			else {
				if (type == 1)
					representation = notFoundContent(path, aContext, linkTable);
				else
					throw new NKFException("Path not found");
			}
		} catch (NKFException e) {
			// This also catches the exception from notFoundContent when no "404" link exists, so a
			// type 1 request then gets the "500" page instead.
			if (type == 1)
				representation = errorContent(e, path, aContext, linkTable);
			else
				throw e;
		}
		INKFResponse response = aContext.createResponseFrom(representation);
		response.setCacheable();
		response.setCreationCost(8);
	}

	/**
	 * Find the link for an external path, following xrl: links to other named links
	 */
	private Link lookupPath(String aPath, ILinkTableAspect aTable) {
		Link result = null;
		Link link = aTable.getLinkWithExternalPath(aPath);
		List traversedLinkNames = null;

		// Stops once a non-xrl link is found, a name is missing, or a link has no internal value.
		// Example: path maps to internal "xrl:home" and home has "/x.html", so the home link is
		// returned.
		while ((result == null) && (link != null) && (link.getInternal() != null)) {

			if (link.getInternal().startsWith(XRL_SCHEME)) {
				String name = link.getInternal().substring(XRL_SCHEME.length());
				if (traversedLinkNames == null)
					traversedLinkNames = new ArrayList(2);
				else {
					// Cycle check. With a pointing to xrl:b and b to xrl:a, the names b and a are
					// recorded, then b repeats and null is returned.
					if (traversedLinkNames.contains(name)) {
						return result;
					}
				}
				traversedLinkNames.add(name);
				link = aTable.getLinkWithName(name);
			} else
				result = link;
		}
		return result;
	}

	private IURRepresentation notFoundContent(String aPage, INKFConvenienceHelper aContext, ILinkTableAspect aTable) throws NKFException {
		Link link = aTable.getLinkWithName("404");
		if (link == null) {
			throw new NKFException("Link Not found", "external path of " + aPage + " not matched", aPage);
		}
		// The page is escaped so that characters such as < or & in the path cannot break the XML
		// parameter.
		String param = "<error><id>404</id><page>" + XMLUtils.escape(aPage) + "</page></error>";
		return GTPUtils.resolveLink(link, true, new StringAspect(param), aContext,
				(iurAspectClass == null) ? (iurAspectClass = loadClass("com.ten60.netkernel.urii.IURAspect")) : iurAspectClass);
	}

	private IURRepresentation errorContent(NKFException e, String aPage, INKFConvenienceHelper aContext, ILinkTableAspect aTable) throws NKFException, IOException {
		Link link = aTable.getLinkWithName("500");
		// Without a "500" link the original exception is rethrown unchanged.
		if (link == null)
			throw e;
		StringWriter sw = new StringWriter(1024);
		sw.write("<error><id>500</id><page>");
		sw.write(XMLUtils.escape(aPage));
		sw.write("</page>");
		// The exception writes its own XML details into the error element, after the page.
		e.appendXML(sw);
		sw.write("</error>");
		sw.flush();
		return GTPUtils.resolveLink(link, true, new StringAspect(sw.toString()), aContext,
				(iurAspectClass == null) ? (iurAspectClass = loadClass("com.ten60.netkernel.urii.IURAspect")) : iurAspectClass);
	}

	// All this clobber is to load classes without using .class
	static Class linkTableAspectClass;
	static Class iurAspectClass;

	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError, so the callers need no
	 * checked-exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
