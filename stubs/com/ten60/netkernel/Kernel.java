/* Stand-in (stubs/) for the host kernel, which cannot be had here: a tiny kernel that registers
 * what module.xml lists and answers ffcpl:, active: and this:param: requests, and a main that
 * issues one request. */
package com.ten60.netkernel;

import com.ten60.netkernel.urii.IURAspect;
import com.ten60.netkernel.urii.IURRepresentation;
import com.ten60.netkernel.util.NetKernelException;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;
import org.teldafen.netkernel.layer1.nkf.INKFRequest;
import org.teldafen.netkernel.layer1.nkf.INKFRequestReadOnly;
import org.teldafen.netkernel.layer1.nkf.INKFResponse;
import org.teldafen.netkernel.layer1.nkf.NKFException;
import org.teldafen.netkernel.layer1.nkf.impl.NKFAccessorImpl;
import org.teldafen.netkernel.layer1.nkf.impl.NKFTransreptorImpl;
import org.teldafen.netkernel.layer1.representation.StringAspect;
import org.teldafen.netkernel.xml.representation.DOMXDAAspect;
import org.teldafen.netkernel.xml.representation.IXAspect;
import org.teldafen.netkernel.xml.xda.DOMXDA;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Kernel {
	public static final int SOURCE = 1;

	private final File mRoot;
	private final Map<String, NKFAccessorImpl> mAccessors = new HashMap<String, NKFAccessorImpl>();
	private final List<NKFTransreptorImpl> mTransreptors = new ArrayList<NKFTransreptorImpl>();

	/** @param aRoot the application folder, root of ffcpl: URIs */
	public Kernel(File aRoot) throws Exception {
		mRoot = aRoot;
		Document module = parse(new InputSource(Kernel.class.getResourceAsStream("/module.xml")));
		NodeList entries = module.getDocumentElement().getElementsByTagName("*");
		for (int i = 0; i < entries.getLength(); i++) {
			Element entry = (Element) entries.item(i);
			Object instance = Class.forName(entry.getAttribute("class")).newInstance();
			if (entry.getTagName().equals("accessor")) {
				mAccessors.put(entry.getAttribute("type"), (NKFAccessorImpl) instance);
			} else {
				mTransreptors.add((NKFTransreptorImpl) instance);
			}
		}
	}

	/** Issues a request from outside any other request. */
	public Response issue(String aURI, int aType, Class aAspectClass) throws NKFException {
		return issue(new Request(aURI, aType, aAspectClass), null);
	}

	/** Answers the request, transrepresents when the asked aspect is missing, and turns any other
	 * failure into an NKFException. */
	private Response issue(Request aRequest, Request aCaller) throws NKFException {
		try {
			Response response = answer(aRequest, aCaller);
			return response.getAspect(aRequest.mAspectClass) != null ? response : transrepresent(response, aRequest.mAspectClass);
		} catch (NKFException e) {
			throw e;
		} catch (Exception e) {
			NKFException e2 = new NKFException("Request failed", aRequest.mURI, null);
			e2.addCause(e);
			throw e2;
		}
	}

	private Response answer(Request aRequest, Request aCaller) throws Exception {
		String uri = aRequest.mURI;
		if (uri.equals(INKFRequestReadOnly.URI_SYSTEM)) {
			return aCaller.mSystem;
		}
		if (uri.startsWith("this:param:")) {
			String name = uri.substring("this:param:".length());
			IURAspect value = aCaller.mValues.get(name);
			if (value != null) {
				return new Response(value, null);
			}
			String argument = aCaller.mArguments.get(name);
			if (argument == null) {
				throw new NKFException("Argument not found", name, null);
			}
			return issue(new Request(argument, aRequest.mType, aRequest.mAspectClass), aCaller);
		}
		if (uri.startsWith("ffcpl:")) {
			File file = new File(mRoot, uri.substring("ffcpl:".length()));
			if (aRequest.mType != SOURCE || !file.isFile()) {
				throw new NKFException("Resource not found", uri, null);
			}
			return new Response(new StringAspect(new String(Files.readAllBytes(file.toPath()), "UTF-8")), null);
		}
		if (uri.startsWith("active:")) {
			String[] parts = uri.substring("active:".length()).split("\\+");
			aRequest.mActiveType = parts[0];
			for (int i = 1; i < parts.length; i++) {
				int at = parts[i].indexOf('@');
				aRequest.mArguments.put(parts[i].substring(0, at), parts[i].substring(at + 1));
			}
			NKFAccessorImpl accessor = mAccessors.get(parts[0]);
			if (accessor == null || (accessor.getSupportedTypes() & aRequest.mType) == 0) {
				throw new NKFException("No accessor", "for type " + aRequest.mType + " of " + parts[0], uri);
			}
			return new Context(aRequest).run(accessor);
		}
		throw new NKFException("Unknown scheme", uri, null);
	}

	private Response transrepresent(Response aFrom, Class aTo) throws Exception {
		if (aFrom.mAspect instanceof StringAspect && aTo.isAssignableFrom(DOMXDAAspect.class)) {
			Document document = parse(new InputSource(new StringReader(((StringAspect) aFrom.mAspect).getString())));
			return new Response(new DOMXDAAspect(new DOMXDA(document, false)), aFrom.mMimeType);
		}
		for (NKFTransreptorImpl transreptor : mTransreptors) {
			if (transreptor.supports(aFrom, aTo)) {
				Request system = new Request(INKFRequestReadOnly.URI_SYSTEM, SOURCE, aTo);
				system.mSystem = aFrom;
				Context context = new Context(system);
				transreptor.process(context);
				return context.mResponse;
			}
		}
		throw new NKFException("No transreptor", "to " + aTo.getName(), null);
	}

	private static Document parse(InputSource aSource) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(aSource);
	}

	/** Issues one SOURCE request: java com.ten60.netkernel.Kernel appFolder requestURI */
	public static void main(String[] aArgs) throws Exception {
		try {
			Response response = new Kernel(new File(aArgs[0])).issue(aArgs[1], SOURCE, IURAspect.class);
			System.out.println("mime " + response.getMimeType() + ", cost " + response.getCreationCost());
			System.out.println(response.getBody());
		} catch (NetKernelException e) {
			StringWriter xml = new StringWriter();
			e.appendXML(xml);
			System.err.println(xml);
			System.exit(1);
		}
	}

	private static class Request implements INKFRequest, INKFRequestReadOnly {
		private final String mURI;
		private int mType;
		private Class mAspectClass;
		private String mActiveType;
		private final Map<String, String> mArguments = new HashMap<String, String>();
		private final Map<String, IURAspect> mValues = new HashMap<String, IURAspect>();
		private Response mSystem;

		Request(String aURI, int aType, Class aAspectClass) {
			mURI = aURI;
			mType = aType;
			mAspectClass = aAspectClass;
		}

		public String getArgument(String aName) {
			return mArguments.get(aName);
		}

		public String getActiveType() {
			return mActiveType;
		}

		public int getRequestType() {
			return mType;
		}

		public Class getAspectClass() {
			return mAspectClass;
		}

		public void setRequestType(int aType) {
			mType = aType;
		}

		public void setAspectClass(Class aAspectClass) {
			mAspectClass = aAspectClass;
		}

		public void addArgument(String aName, IURAspect aValue) {
			mValues.put(aName, aValue);
		}
	}

	private class Context implements INKFConvenienceHelper {
		private final Request mThis;
		private Response mResponse;

		Context(Request aThis) {
			mThis = aThis;
		}

		Response run(NKFAccessorImpl aAccessor) throws Exception {
			aAccessor.processRequest(this);
			if (mResponse == null) {
				throw new NKFException("No response", null, mThis.mURI);
			}
			return mResponse;
		}

		public INKFRequestReadOnly getThisRequest() {
			return mThis;
		}

		public IURAspect sourceAspect(String aURI, Class aAspectClass) throws NKFException {
			return issue(new Request(aURI, SOURCE, aAspectClass), mThis).getAspect(aAspectClass);
		}

		public INKFResponse createResponseFrom(IURAspect aAspect) {
			return mResponse = new Response(aAspect, null);
		}

		public INKFResponse createResponseFrom(IURRepresentation aRepresentation) {
			Response from = (Response) aRepresentation;
			return mResponse = new Response(from.mAspect, from.mMimeType);
		}

		public INKFRequest createSubRequest(String aURI) {
			return new Request(aURI, SOURCE, IURAspect.class);
		}

		public IURRepresentation issueSubRequest(INKFRequest aRequest) throws NKFException {
			return issue((Request) aRequest, mThis);
		}
	}

	/** A representation holding one aspect, which is also the response an accessor fills in. */
	public static class Response implements IURRepresentation, INKFResponse {
		private final IURAspect mAspect;
		private String mMimeType;
		private int mCreationCost;

		Response(IURAspect aAspect, String aMimeType) {
			mAspect = aAspect;
			mMimeType = aMimeType;
		}

		public IURAspect getAspect(Class aAspectClass) {
			return aAspectClass.isInstance(mAspect) ? mAspect : null;
		}

		public void setCreationCost(int aCost) {
			mCreationCost = aCost;
		}

		public void setMimeType(String aMimeType) {
			mMimeType = aMimeType;
		}

		/** The stand-in keeps no cache, so there is nothing to mark. */
		public void setCacheable() {
		}

		public String getMimeType() {
			return mMimeType;
		}

		public int getCreationCost() {
			return mCreationCost;
		}

		/** The XML serialized, or the text. */
		public String getBody() throws Exception {
			if (!(mAspect instanceof IXAspect)) {
				return mAspect instanceof StringAspect ? ((StringAspect) mAspect).getString() : String.valueOf(mAspect);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(((IXAspect) mAspect).getReadOnlyDocument()), new StreamResult(out));
			return out.toString();
		}
	}
}
