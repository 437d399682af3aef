package org.teldafen.docxter2;

import static org.junit.Assert.fail;

import com.ten60.netkernel.Kernel;
import com.ten60.netkernel.urii.IURAspect;

import java.io.File;
import java.io.StringWriter;

import org.teldafen.netkernel.layer1.nkf.NKFException;

/** Issues requests through the stand-in kernel with the module's module.xml, as Kernel.main does. */
class KernelRequests {
	static final File EXAMPLE = new File("example");

	static Kernel.Response source(String aURI) throws Exception {
		return new Kernel(EXAMPLE).issue(aURI, Kernel.SOURCE, IURAspect.class);
	}

	/** @return the error XML of a request that must fail */
	static String failure(File aRoot, String aURI, int aType) throws Exception {
		try {
			new Kernel(aRoot).issue(aURI, aType, IURAspect.class);
		} catch (NKFException e) {
			StringWriter xml = new StringWriter();
			e.appendXML(xml);
			return xml.toString();
		}
		fail(aURI + " did not fail");
		return null;
	}
}
