/*
 * Drives the xrl-mapper accessor with operand URIs whose path is looked up among the external
 * paths of the example link table. It checks a mapped page and a second path giving the same page,
 * the not-found page for an unknown path and for a cycle, a server-error page that embeds the
 * exception XML, and the cases that throw instead of returning a page.
 */
package org.teldafen.docxter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ten60.netkernel.Kernel;

import org.junit.Test;

public class XRLMapperTest {
	private static final String MAPPER = "active:xrl-mapper+operand@http://localhost";

	private static String body(String aPath) throws Exception {
		return KernelRequests.source(MAPPER + aPath).getBody();
	}

	@Test
	public void pathMapsToPage() throws Exception {
		Kernel.Response page = KernelRequests.source(MAPPER + "/home");
		assertEquals(8, page.getCreationCost());
		assertEquals("<html xmlns:xrl=\"http://1060.org/xrl\">\n"
				+ "  <body><h1>Home</h1><a href=\"/about\">About</a></body>\n"
				+ "</html>", page.getBody());
		// "/start" must render the same body as "/home".
		assertEquals(page.getBody(), body("/start"));
	}

	@Test
	public void missingPathAndCycleGiveNotFoundPage() throws Exception {
		assertTrue(body("/nosuch").contains("<h1>Not found</h1><error><id>404</id><page>/nosuch</page></error>"));
		assertTrue(body("/loop").contains("<h1>Not found</h1><error><id>404</id><page>/loop</page></error>"));
	}

	@Test
	public void failingPageGivesErrorPage() throws Exception {
		String body = body("/broken");
		assertTrue(body, body.contains("<h1>Server error</h1><error><id>500</id><page>/broken</page><ex><id>XRL Failure</id>"
				+ "<message>failed to process xrl:resolve xrl:nosuch</message>"));
	}

	@Test
	public void failuresWithoutPageThrow() throws Exception {
		// Type 4 is EXISTS, per the request-type list in INKFRequestReadOnly; for it the mapper
		// throws "Path not found" and returns no not-found page.
		assertTrue(KernelRequests.failure(KernelRequests.EXAMPLE, MAPPER + "/nosuch", 4).contains("Path not found"));
		assertTrue(KernelRequests.failure(KernelRequests.EXAMPLE, "active:xrl-mapper", Kernel.SOURCE).contains("no path on operand"));
		// With other-links.xml as the table, an unknown path throws "Link Not found" instead of
		// giving the not-found page.
		assertTrue(KernelRequests.failure(KernelRequests.EXAMPLE, MAPPER + "/nosuch+operator@ffcpl:/other-links.xml", Kernel.SOURCE)
				.contains("Link Not found"));
	}
}
