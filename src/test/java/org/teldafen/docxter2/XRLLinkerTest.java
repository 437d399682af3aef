/*
 * Runs the xrl accessor end to end through the kernel stub, against the example folder or small
 * files written to a temporary folder. It covers the fully linked example page, an include whose
 * body is only whitespace, an operator table that replaces ffcpl:/links.xml, a template without
 * xrl elements, strict failures with their error text, the tolerant type leaving failing xrl
 * elements as written, and the mime type of the html types.
 */
package org.teldafen.docxter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ten60.netkernel.Kernel;
import com.ten60.netkernel.urii.IURAspect;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XRLLinkerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The error is the serialized NKFException XML; matching a substring lets the expected text
	 * sit at any depth among nested causes.
	 */
	private static void assertFails(File aRoot, String aURI, String aExpected) throws Exception {
		String error = KernelRequests.failure(aRoot, aURI, Kernel.SOURCE);
		assertTrue(error, error.contains(aExpected));
	}

	/** Writes a file into the temporary application folder and returns the folder. */
	private File write(String aName, String aText) throws Exception {
		// Every write goes into the same per-test folder, so several calls build up one small
		// application, and the folder is returned as its root.
		Files.write(new File(folder.getRoot(), aName).toPath(), aText.getBytes("UTF-8"));
		return folder.getRoot();
	}

	@Test
	public void templateIsLinked() throws Exception {
		Kernel.Response page = KernelRequests.source("active:xrl+template@ffcpl:/page.xml+content@ffcpl:/about.xml");
		assertEquals("text/xml", page.getMimeType());
		// The cost is asserted exactly, so changing the example files or how the linker totals
		// cost will change this number.
		assertEquals(28, page.getCreationCost());
		assertEquals("<html xmlns:xrl=\"http://1060.org/xrl\">\n"
				+ "  <head><title>Welcome</title></head>\n"
				+ "  <body id=\"main\">\n"
				+ "    <ul class=\"menu\"><li>Home</li><li>About</li></ul>\n"
				+ "    <p>Hello <who>reader</who></p>\n"
				+ "    <a href=\"/about\">About</a>\n"
				+ "    <span>/home</span>\n"
				+ "    <p>See /home and /about.</p>\n"
				+ "    <h1>Welcome</h1>\n"
				+ "    <div class=\"main\"/>\n"
				+ "    <title>Welcome</title>\n"
				+ "    <div class=\"about\">About this site</div>\n"
				+ "  </body>\n"
				+ "</html>", page.getBody());
	}

	@Test
	public void includeWithOnlyWhitespaceInside() throws Exception {
		write("links.xml", "<links/>");
		write("m.xml", "<ul/>");
		File root = write("t.xml", "<p xmlns:xrl=\"http://1060.org/xrl\"><xrl:include href=\"ffcpl:/m.xml\">\n</xrl:include></p>");
		// The newline inside the include is dropped: the included ul replaces the whole element,
		// with no text left around it.
		assertEquals("<p xmlns:xrl=\"http://1060.org/xrl\"><ul/></p>",
				new Kernel(root).issue("active:xrl+template@ffcpl:/t.xml", Kernel.SOURCE, IURAspect.class).getBody());
	}

	@Test
	public void operatorTableReplacesDefault() throws Exception {
		// The operator argument names a different table, in which the about link's external path
		// is /other/about.
		String body = KernelRequests.source("active:xrl+template@ffcpl:/home.xml+operator@ffcpl:/other-links.xml").getBody();
		assertTrue(body, body.contains("<a href=\"/other/about\">"));
	}

	@Test
	public void templateWithoutXrlPassesThrough() throws Exception {
		assertEquals("<div class=\"about\">About this site</div>", KernelRequests.source("active:xrl+template@ffcpl:/about.xml").getBody());
	}

	@Test
	public void strictFailures() throws Exception {
		File example = KernelRequests.EXAMPLE;
		// Each call makes one failing case: no template argument, an unresolvable template URI,
		// page.xml without its content argument, and a broken xrl:resolve.
		assertFails(example, "active:xrl+content@ffcpl:/about.xml", "Template argument must be supplied");
		assertFails(example, "active:xrl+template@xrl:nosuch", "template not found");
		assertFails(example, "active:xrl+template@ffcpl:/page.xml", "No Content");
		assertFails(example, "active:xrl+template@ffcpl:/broken.xml", "failed to process xrl:resolve xrl:nosuch");

		// A strict include of a missing file fails, and its message names the href.
		write("links.xml", "<links/>");
		assertFails(write("t.xml", "<p xmlns:xrl=\"http://1060.org/xrl\"><xrl:include href=\"ffcpl:/nosuch.xml\"/></p>"),
				"active:xrl+template@ffcpl:/t.xml", "failed to process xrl:include href=ffcpl:/nosuch.xml");
	}

	@Test
	public void tolerantLeavesFailuresInPlace() throws Exception {
		String body = KernelRequests.source("active:xrl-tolerant+template@ffcpl:/broken.xml").getBody();
		// In the tolerant type, the failing xrl:resolve attribute and xrl:include element stay in
		// the output exactly as written.
		assertTrue(body, body.contains("<a href=\"xrl:nosuch\" xrl:resolve=\"href\">Gone</a><xrl:include href=\"xrl:nosuch\"/>"));
	}

	@Test
	public void htmlTypesAnswerHtml() throws Exception {
		// Both the strict and the tolerant html types answer text/html.
		assertEquals("text/html", KernelRequests.source("active:xrl-html+template@ffcpl:/home.xml").getMimeType());
		assertEquals("text/html", KernelRequests.source("active:xrl-html-tolerant+template@ffcpl:/broken.xml").getMimeType());
	}
}
