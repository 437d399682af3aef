/*
 * Tests LinkTable through the kernel stub. The table is requested as ffcpl:/links.xml for
 * ILinkTableAspect, so the kernel reads the file as text and a transreptor registered in
 * module.xml converts it. One test uses the example folder; the other writes a minimal links.xml
 * into a temporary folder.
 */
package org.teldafen.docxter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ten60.netkernel.Kernel;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LinkTableTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A new Kernel is built on every call, so the file is parsed again each time and no state
	 * carries between tests.
	 */
	private ILinkTableAspect table(File aRoot) throws Exception {
		return (ILinkTableAspect) new Kernel(aRoot).issue("ffcpl:/links.xml", Kernel.SOURCE, ILinkTableAspect.class)
				.getAspect(ILinkTableAspect.class);
	}

	private File links(String aXML) throws Exception {
		Files.write(new File(folder.getRoot(), "links.xml").toPath(), aXML.getBytes("UTF-8"));
		return folder.getRoot();
	}

	@Test
	public void linksFileParsesToTable() throws Exception {
		ILinkTableAspect table = table(KernelRequests.EXAMPLE);
		assertEquals("ffcpl:/about.xml", table.getLinkWithName("about").getInternal());
		assertEquals("start", table.getLinkWithExternalPath("/start").getName());
		assertNull(table.getLinkWithName("nosuch"));
		assertNull(table.getLinkWithExternalPath("/nosuch"));
		assertEquals(URI.create("/site/"), table.getBasePath());
		assertEquals(Arrays.asList("a", "b"), table.getLinkWithName("home").getArgs());
	}

	@Test
	public void optionalPartsReadNullAndNameIsRequired() throws Exception {
		ILinkTableAspect table = table(links("<links><link><name>x</name></link></links>"));
		assertNull(table.getBasePath());
		assertNull(table.getLinkWithName("x").getExternal());
		// With no args element, getArgs gives an empty list, not null.
		assertTrue(table.getLinkWithName("x").getArgs().isEmpty());

		// A link without a name can only be seen failing through a request that needs the table,
		// so an xrl template request is used, and its error XML must contain the parse failure
		// text.
		String error = KernelRequests.failure(links("<links><link><ext>/x</ext></link></links>"), "active:xrl+template@ffcpl:/page.xml", Kernel.SOURCE);
		assertTrue(error, error.contains("Failed to parse links"));
	}
}
