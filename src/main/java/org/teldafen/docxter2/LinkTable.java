/*
 * Parses a link-table XML document, read through XDA, into an optional base path and an ordered
 * list of Link objects, and answers lookups by name or by external path. The constructor reads
 * /links/basepath once and then walks each /links/link, trimming every child's text so that a
 * blank element counts as absent. Both lookups scan the list in document order and return the
 * first match, so a later link that repeats a name or ext is never found. Nothing in the shown
 * code changes the table after construction.
 */
package org.teldafen.docxter2;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.teldafen.netkernel.xml.xda.DOMXDA;
import org.teldafen.netkernel.xml.xda.IXDAIterator;
import org.teldafen.netkernel.xml.xda.XPathLocationException;

/** A link table read from a document of the form
 *  links/basepath? and links/link* with name, and optional ext, int and args.
 */
public class LinkTable implements ILinkTableAspect
    {
        private URI mBasePath;
        private List mLinks = new ArrayList();

        public LinkTable(DOMXDA aXDA) throws XPathLocationException
            {
            String basePath = textOrNull(aXDA.eval("/links/basepath").getStringValue());
            // Without a basepath element, mBasePath stays null, and getBasePath returns null as
            // well.
            if (basePath != null)
                {
                mBasePath = URI.create(basePath);
                }
            IXDAIterator i = aXDA.iterator("/links/link");
            while (i.hasNext())
                {
                i.next();
                String name = textOrNull(i.eval("name").getStringValue());
                // A single nameless link aborts the whole parse with XPathLocationException, so no
                // partial table is ever built.
                if (name == null)
                    {
                    throw new XPathLocationException("link without name");
                    }
                // The Link constructor takes name, int, ext, args in that order; int comes before
                // ext here.
                mLinks.add(new Link(name, textOrNull(i.eval("int").getStringValue()),
                    textOrNull(i.eval("ext").getStringValue()), textOrNull(i.eval("args").getStringValue())));
                }
            }

        /** An absent or empty element reads as null. */
        private static String textOrNull(String aText)
            {
            // Because of the trim, a whitespace-only element such as "<ext> </ext>" reads as null,
            // just like a missing one.
            aText = aText.trim();
            return aText.length() == 0 ? null : aText;
            }

        public Link getLinkWithName(String aName)
            {
            return find(aName, true);
            }

        public Link getLinkWithExternalPath(String aExternal)
            {
            return find(aExternal, false);
            }

        /** The first link whose name (or ext) equals aValue, else null. */
        private Link find(String aValue, boolean aByName)
            {
            for (int i = 0; i < mLinks.size(); i++)
                {
                Link link = (Link)mLinks.get(i);
                // aValue must not be null, or equals throws NullPointerException; links whose name
                // or ext is null simply never match.
                if (aValue.equals(aByName ? link.getName() : link.getExternal()))
                    {
                    return link;
                    }
                }
            return null;
            }

        public URI getBasePath()
            {
            return mBasePath;
            }
    }
