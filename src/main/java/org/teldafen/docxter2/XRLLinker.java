/*
 * Builds an XML document from a template by expanding XRL markup. It picks a link table (the
 * operator argument or a default), resolves the template argument through it, deep-clones the
 * template and walks the copy with recurse. That walk replaces xrl:include href elements with
 * fetched documents, rewrites attributes or text marked xrl:resolve with each link's external URI,
 * and flags whether xrl:eval or xpath includes exist. processRequest then runs the xrl:eval pass
 * and then the xpath-include pass, and returns the copy with a creation cost summed through a
 * References object. innerLookupLink turns every name into a link, following chained xrl: names
 * and stopping on a cycle.
 */
package org.teldafen.docxter2;

import com.ten60.netkernel.urii.IURAspect;
import com.ten60.netkernel.urii.IURRepresentation;
import com.ten60.netkernel.util.SysLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldafen.netkernel.layer1.nkf.INKFConvenienceHelper;
import org.teldafen.netkernel.layer1.nkf.INKFResponse;
import org.teldafen.netkernel.layer1.nkf.NKFException;
import org.teldafen.netkernel.layer1.nkf.impl.NKFAccessorImpl;
import org.teldafen.netkernel.xml.representation.DOMXDAAspect;
import org.teldafen.netkernel.xml.representation.IXAspect;
import org.teldafen.netkernel.xml.util.XMLUtils;
import org.teldafen.netkernel.xml.xda.DOMXDA;
import org.teldafen.netkernel.xml.xda.IXDAIterator;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * processRequest does all the work for each call and keeps per-request state in a References
 * instance rather than in fields, so the two static Class caches are the only state shared between
 * calls.
 */
public class XRLLinker extends NKFAccessorImpl
    {
        /**
         * Request argument names read by processRequest; template is required, while content is
         * optional and only needed when a link refers to xrl:content.
         */
        public static final String ARG_TEMPLATE = "template";
        public static final String ARG_CONTENT = "content";
        /**
         * Prefix that marks a link-table name; any other URI is passed through unchanged by
         * innerLookupLink.
         */
        public static final String XRL_SCHEME = "xrl:";

        /**
         * Matched against element namespaces and used to find the resolve attribute; elements with
         * the same local names in another namespace are ignored.
         */
        public static final String XRL_NS = "http://1060.org/xrl";

        /**
         * Link name, after the xrl: prefix, that stands for the content argument rather than a
         * link-table entry.
         */
        public static final String CONTENT = "content";
        /**
         * Passed as the first argument of the NKFExceptions raised for include, resolve and eval
         * failures.
         */
        public static final String EXCEPTION_ID = "XRL Failure";

/**
 * Filled by loadClass on first use and reused afterwards; the check-then-assign takes no lock, so
 * concurrent first calls may each run the lookup.
 */
static Class iLinkTableAspectClass;

/**
 * Cached like iLinkTableAspectClass; used both to fetch the template and included documents and to
 * read their XML aspect.
 */
static Class iXAspectClass;



        public XRLLinker()
            {
            super(0, true, 1);
            }

        /**
         * Per-request state passed through recurse. The cost field accumulates as the walk goes.
         * The xpath flag turns on the later xpath-include pass, and the eval flag, set when an
         * xrl:eval element is met, turns on the xrl:eval pass.
         */
        private static class References
            {
            public boolean xpath = false;
            public boolean eval = false;


            /**
             * Set by processRequest but not read anywhere in this class.
             */
            public IURRepresentation templateRep;
            /**
             * May be null; only xrl:content lookups need it, and it also appears in error
             * messages.
             */
            public String contentURI;
            public ILinkTableAspect linkTable = null;
            public INKFConvenienceHelper aHelper = null;
            /**
             * Starts at the 4 set in processRequest; recurse adds 4 per fetched include and 2 per
             * resolved reference.
             */
            public int cost;
            /**
             * When true, missing links for includes and resolves are skipped instead of failing
             * the request.
             */
            public boolean tolerant;
              String templateURI;

            public References()
                {
                }
              }

        /**
         * The order of steps matters: the link table is needed before the template can be looked
         * up, and the eval and xpath-include passes run only after recurse, because recurse sets
         * the flags that enable them and performs the href includes whose content they then see.
         */
        public void processRequest(INKFConvenienceHelper aContext) throws Exception
            {
            //Collect creation cost and dependency info
            int cost = 4;

            ILinkTableAspect linkTable;
            // An operator argument overrides the default link table; either source must yield an
            // ILinkTableAspect.
            if (aContext.getThisRequest().getArgument("operator") != null)
                {
                linkTable =  (ILinkTableAspect)aContext.sourceAspect("this:param:operator", iLinkTableAspectClass == null ? iLinkTableAspectClass = loadClass("org.teldafen.docxter2.ILinkTableAspect") : iLinkTableAspectClass);
                }
            else
                {
                linkTable = (ILinkTableAspect)aContext.sourceAspect(GTPUtils.DEFAULT_LINKS.toString(), iLinkTableAspectClass == null ? iLinkTableAspectClass = loadClass("org.teldafen.docxter2.ILinkTableAspect") : iLinkTableAspectClass);
                }

            //workout template/content arguments
            String templateURI = aContext.getThisRequest().getArgument(ARG_TEMPLATE);
            // A missing template fails at once, before any lookup or fetch.
            if (templateURI == null)
                {
                throw new NKFException("Template argument must be supplied");
                }

            //Get content argument
            String contentURI = aContext.getThisRequest().getArgument(ARG_CONTENT);

            //Resolve the template
            Link templateLink = lookupLink(templateURI, true, contentURI, linkTable);
            // The template is looked up by its internal URI; a non-xrl URI always yields a link,
            // so null only comes from an unknown xrl: name, a link without an internal URI, or a
            // cycle.
            if (templateLink == null)
                {
                throw new NKFException("template not found", null, templateURI);
                }

            IURRepresentation templateRep = GTPUtils.resolveLink(templateLink, true, null, aContext, iXAspectClass == null ? iXAspectClass = loadClass("org.teldafen.netkernel.xml.representation.IXAspect"): iXAspectClass);

            IXAspect templateXML = (IXAspect)templateRep.getAspect(iXAspectClass == null ? iXAspectClass = loadClass("org.teldafen.netkernel.xml.representation.IXAspect") : iXAspectClass);

            // The read-only template is deep-cloned because recurse and both later passes edit the
            // document in place.
            Document d = (Document)XMLUtils.getInstance().safeDeepClone(templateXML.getReadOnlyDocument());

            String activeType = aContext.getThisRequest().getActiveType();
            // Tolerance and the HTML mime type are chosen separately, so xrl-html-tolerant is both
            // tolerant and HTML.
            boolean tolerant = (activeType.equals("xrl-tolerant") || activeType.equals("xrl-html-tolerant"));

            // recurse over document resolving xrl:include elements and xrl:resolve attributes
            References refs = new References();
            refs.tolerant = tolerant;
            refs.templateRep = templateRep; // Not currently used.
            refs.cost = cost;
            refs.templateURI = templateURI;
            refs.contentURI = contentURI;
            refs.linkTable = linkTable;
            refs.aHelper = aContext;
            // recurse mutates d and refs; the flags and cost it leaves behind drive the rest of
            // this method.
            recurse(d, refs);
            cost = refs.cost;

            // Wraps the edited DOM so the later passes can select and rewrite nodes by XPath.
            DOMXDA templatexda = new DOMXDA(d, false);

            // Each xrl:eval with an xpath attribute is replaced by the string value of that xpath,
            // evaluated with the element as context. If that value is empty and a fallback xpath
            // is given, the fallback's value is used instead, which may itself be empty. Unlike
            // the xpath-include pass, any failure here fails the request even in tolerant mode.
            if (refs.eval)
                {
                //Post process xrl:eval
                IXDAIterator i = templatexda.iterator("//xrl:eval[@xpath]");
                while (i.hasNext())
                    {
                    i.next();
                    String xpath = i.eval("@xpath").getStringValue();
                    String fallback = "";
                    try
                        {
                        String value = i.eval(xpath).getStringValue();

                        //Now also evaluate fallback if present if no value was found

                        if (value.length() == 0)
                            {
                            //Now evaluate fallback if any
                            fallback = i.eval("@fallback").getStringValue();
                            if (fallback.length() > 0)
                                {
                                value = i.eval(fallback).getStringValue();
                                }
                            }
                        // With no attribute named, the element becomes a text node; otherwise the
                        // value is set as that attribute on the parent and the element is removed,
                        // so attribute="title" writes @title on the parent.
                        String att = i.eval("@attribute").getStringValue();
                        if (att.length() == 0)
                            {
                            i.replaceByText(".", value);
                            }
                        else
                            {
                            //Evaluate the parent and set attribute
                            i.appendPath("..", "@" + att, value);
                            //Now delete this xrl:eval element.
                            i.delete(".");
                            }
                        // Each processed xrl:eval adds 1 to the cost.
                        cost = cost + 1;
                        }
                    catch (Exception e)
                        {
                        // The fallback in the message is still empty when the error comes before
                        // the fallback was read.
                        NKFException nke = new NKFException(EXCEPTION_ID,
                            "failed to process xrl:eval xpath=" + xpath + " fallback=" + fallback,
                            templateURI + " " + contentURI);
                        nke.addCause(e);
                        throw nke;
                        }
                    }
                }

            //process xrl:include elements with an xpath attribute
            if (refs.xpath)
                {
                // Each xrl:include with an xpath attribute is replaced by what that xpath selects,
                // evaluated in the same document with the include as context; this runs after the
                // eval pass, so selected content already has its xrl:eval elements replaced.
                IXDAIterator i = templatexda.iterator("//xrl:include[@xpath]");
                while (i.hasNext())
                    {
                    i.next();
                    String xpath = i.eval("@xpath").getStringValue();
                    try
                        {
                        i.replace(i, xpath, ".");
                        // Each xpath include adds 2 to the cost.
                        cost = cost + 2;
                        }
                    catch (Exception e)
                        {
                        // In tolerant mode a failed xpath include is left in the output without
                        // any error.
                        if (!tolerant)
                            {
                            NKFException nke = new NKFException(EXCEPTION_ID,
                                "failed to process xrl:include xpath=" + xpath,
                                templateURI + " " + contentURI);
                            nke.addCause(e);
                            throw nke;
                            }
                        }
                    }
                }

            //We could pass all content types as XML but we can hint DOM views with a tag
            String mimeType = "text/xml";
            // Only the two html active types get text/html; xrl-tolerant still gets text/xml.
            if (activeType.equals("xrl-html") || activeType.equals("xrl-html-tolerant"))
                {
                mimeType = "text/html";
                }
            // The cost is the base 4 plus what recurse and both passes added; one href include,
            // one resolved reference and one eval give 4 + 4 + 2 + 1 = 11.
            INKFResponse response = aContext.createResponseFrom(new DOMXDAAspect(templatexda));
            response.setMimeType(mimeType);
            response.setCreationCost(cost);
            }

        private Link lookupLink(String aURI, boolean aInternal, String aContent, ILinkTableAspect aTable) throws NKFException
            {
            // Each top-level lookup starts with an empty traversal list; innerLookupLink copies it
            // before adding, so the shared empty list is never changed.
            return innerLookupLink(aURI, aInternal, aContent, Collections.EMPTY_LIST, aTable);
            }

        /** recursive lookup of links with circularity detection
         */
        private Link innerLookupLink(String aURI, boolean aInternal, String aContent, List aTraversedLinks, ILinkTableAspect aTable) throws NKFException
            {
            // Returns null when an xrl: name is not in the table, its chosen URI is null, or a
            // cycle is found; throws when xrl:content is used without a content argument.
            Link result = null;
            // Only URIs with the xrl: prefix go through the table; any other URI becomes an
            // unnamed Link whose internal and external URIs are both the URI as given, so such
            // callers always get a non-null result.
            if (aURI.startsWith(XRL_SCHEME))
                {
                String name = aURI.substring(XRL_SCHEME.length());
                if (name.equals(CONTENT))
                    {
                    // The content argument is looked up with content set to null, so a content
                    // argument that is itself xrl:content fails with No Content instead of
                    // looping; the traversal list also restarts here.
                    if (aContent == null)
                        {
                        throw new NKFException("No Content", "xrl:content referenced but no content argument supplied", null);
                        }
                    result = lookupLink(aContent, aInternal, null, aTable);
                    }
                else
                    {
                    Link link = aTable.getLinkWithName(name);
                    if (link != null)
                        {
                        // aInternal picks which of the link's two URIs is followed and checked;
                        // callers then read that same side from the returned link.
                        String uri = aInternal? link.getInternal() : link.getExternal();

                        if (uri != null)
                            {
                            //Recursive nested xrl: references

                            if (uri.startsWith(XRL_SCHEME))
                                {
                                // The list holds URIs reached so far, not the starting name. With
                                // a pointing to xrl:b and b pointing to xrl:a, a lookup of xrl:a
                                // visits xrl:b, then xrl:a, then finds xrl:b already listed, logs
                                // and returns null.
                                if (aTraversedLinks.contains(uri))
                                    {
                                    log("circularity in " + uri,"","");
                                    return null;
                                    }
                                else
                                    {
                                    // A fresh copy per step leaves the caller's list untouched, so
                                    // each branch of the walk sees only its own path.
                                    List links = new ArrayList(aTraversedLinks);
                                    links.add(uri);
                                    result = innerLookupLink(uri, aInternal, aContent, links, aTable);
                                    }
                                }
                            else
                                {
                                // The link whose chosen URI is not an xrl: name is returned
                                // itself, so its other URI comes with it.
                                result = link;
                                }
                            }
                        }
                    }
                }
            else
                {
                //URL does not start with xrl: so the default link is formed
                //This code essentially allows the library to pass-through to content traditional tags
                result = new Link(null, aURI, aURI, null);
                }

            return result;
            }

        private void log(String aMessage, String templateURI, String contentURI)
            {
            // The only caller passes empty strings for both URIs, so circularity messages name
            // neither the template nor the content.
            String message = "XRefLinker: " + aMessage + " where template=" + templateURI + " and content=" + contentURI;
            SysLogger.log(5, this, message);

            }

        /**
         * Handles an element's own XRL markup before its children, so content brought in by an
         * include is itself walked and expanded; a document node walks all its children and other
         * node types are ignored.
         */
        private void recurse(Node n, References refs) throws Exception
            {

            switch (n.getNodeType())
                {
                case Node.ELEMENT_NODE:
                    {
                    //Process this node first for xrl:include or other xrl tags (syntax elements)
                    String ns = n.getNamespaceURI();
                    if (ns != null && ns.equals(XRL_NS))
                        {
                        // Only the include and eval local names are acted on; other elements in
                        // the XRL namespace stay in place and are still walked.
                        if (n.getLocalName().equals("include"))
                            {
                            //include
                            NamedNodeMap atts = n.getAttributes();

                            if (atts!= null)
                                {
                                Node n2 = atts.getNamedItem("href");
                                if (n2 != null)
                                    {//Do the include
                                    String href =  n2.getNodeValue();
                                    //add parameters
                                    IURAspect paramAspect = null;
                                    // The first child element, if any, is copied into its own
                                    // document and passed to the fetched resource as its
                                    // parameter; further child elements are not passed.
                                    if (XMLUtils.getInstance().getFirstChildElement(n) != null)
                                        {
                                        //attach aspect of child document-fragment elements
                                        Node frag = XMLUtils.getInstance().getFirstChildElement(n);

                                        Document d = XMLUtils.getInstance().newDocument();
                                        frag = d.importNode(frag, true);
                                        d.appendChild(frag);

                                        paramAspect = new DOMXDAAspect(new DOMXDA(d, false));
                                        }
                                    //resolve the href to a link
                                    Link link = lookupLink(href, true, refs.contentURI, refs.linkTable);

                                    // The lookup just above sits outside this try, so a No Content
                                    // failure from it propagates unwrapped; anything thrown in
                                    // here, the missing-link case and any fetch error, is wrapped
                                    // with the href, and fetch errors fail the request even in
                                    // tolerant mode.
                                    try
                                        {
                                        if (link != null)
                                            {
                                            IURRepresentation includeRep = GTPUtils.resolveLink(link, true, paramAspect, refs.aHelper,
                                                                          iXAspectClass == null ? iXAspectClass = loadClass("org.teldafen.netkernel.xml.representation.IXAspect"): iXAspectClass);
                                            IXAspect include = (IXAspect)includeRep.getAspect(iXAspectClass == null ? iXAspectClass = loadClass("org.teldafen.netkernel.xml.representation.IXAspect") : iXAspectClass);

                                            if (include != null)
                                                {
                                                // The fetched document element is imported into the
                                                // template's document and takes the include
                                                // element's place; n then points at it, so the
                                                // resolve check and the child walk below run on the
                                                // new content.
                                                Node frag = n.getOwnerDocument().importNode(include.getReadOnlyDocument().getDocumentElement(), true);
                                                n.getParentNode().replaceChild(frag, n);
                                                n = frag;
                                                }

                                            // The cost is added once a link is fetched, even when
                                            // it has no XML aspect and the include element stays.
                                            refs.cost = refs.cost + 4;
                                            }
                                        else if (!refs.tolerant)
                                            {
                                            // In tolerant mode an unresolvable href leaves the
                                            // xrl:include element in the output.
                                            throw new Exception("The link " + href + " cannot be found");
                                            }
                                        }
                                    catch (Exception e)
                                        {
                                        String content = refs.contentURI;
                                        NKFException nke = new NKFException(EXCEPTION_ID,
                                            "failed to process xrl:include href=" + href,
                                            refs.templateURI + " " + content);
                                        nke.addCause(e);
                                        throw nke;
                                        }
                                    }
                                else
                                    {
                                    //look for an xpath attribute
                                    if (!refs.xpath)
                                        {
                                        // An include without href is left for the xpath pass; once
                                        // one is seen the flag stays set.
                                        refs.xpath = (atts.getNamedItem("xpath") != null);
                                        }
                                    }
                                }
                            }
                        else if (!refs.eval && n.getLocalName().equals("eval"))
                            {
                            // Only records that an xrl:eval exists; the element is evaluated later
                            // in processRequest.
                            refs.eval = true;
                            }//end eval bit
                        }

                        //look for an xrl:resolve attribute
                        NamedNodeMap nnm = n.getAttributes();
                        if (nnm != null)
                            {
                            Node n2;
                            // Any element, in the XRL namespace or not, may carry xrl:resolve; its
                            // value names the plain attribute to rewrite, or is text for the
                            // element's first direct text child.
                            if ((n2 = nnm.getNamedItemNS(XRL_NS, "resolve")) != null)
                                {
                                String resolveAttribute = n2.getNodeValue();
                                //ok now we need to workout whether a/the attribute resolves against the default text node
                                //Process multiple [[]] results
                                String unresolvedLink = null;
                                boolean replaced = false;
                                Node text = null;
                                try {
                                    String linkURI = "";
                                    // With text and no direct text child, linkURI stays empty.
                                    if (resolveAttribute.equals("text"))
                                        {
                                        NodeList nl = n.getChildNodes();
                                        for (int i = 0; i < nl.getLength(); i++)
                                            {
                                            Node c = nl.item(i);
                                            if (c.getNodeType() == Node.TEXT_NODE){
                                                text = c;
                                                linkURI = text.getNodeValue();
                                                break;
                                                }
                                            }
                                        }
                                    else
                                        {
                                        Node n3 = nnm.getNamedItem(resolveAttribute);
                                        if (n3 == null)
                                            {
                                            // The named attribute must exist; this error is
                                            // wrapped as an xrl:resolve problem below.
                                            throw new NKFException("Attribute not found", "attribute " + resolveAttribute + " not found", null);
                                            }
                                        linkURI = n3.getNodeValue();
                                        }

                                    // Double brackets mark embedded references, and the value is
                                    // rescanned from the start after each replacement. With home's
                                    // external URI /index, "go [[xrl:home]]/x" becomes "go
                                    // /index/x", while "[[foo]]" becomes "foo" because non-xrl
                                    // names pass through unchanged.
                                    if (linkURI.indexOf("[[") >= 0)
                                        {
                                        int p1;
                                        while ((p1 = linkURI.indexOf("[[")) >= 0)
                                            {
                                            // A [[ with no later ]] makes substring throw, which
                                            // is reported as an xrl:resolve problem.
                                            int p2 = linkURI.indexOf("]]", p1 + 2);
                                            String innerLinkURI = linkURI.substring(p1 + 2, p2);
                                            // References are looked up by their external URI
                                            // because the result is written into the output.
                                            Link link = lookupLink(innerLinkURI, false, refs.contentURI, refs.linkTable);
                                            if (link == null)
                                                {

                                                unresolvedLink = innerLinkURI;
                                                // Stops at the first unresolvable reference; it and
                                                // everything after it stay as written.
                                                break;
                                                }
                                            else
                                                {
                                                linkURI = linkURI.substring(0, p1) + link.getExternal() + linkURI.substring(p2 + 2);
                                                refs.cost = refs.cost + 2;
                                                replaced = true;
                                                }
                                            }
                                        // If any reference was replaced, the partial result is
                                        // written and xrl:resolve removed, and no error is raised
                                        // for a later unresolved one.
                                        if (replaced)
                                            {
                                            //Update attribute to new value if modified
                                            if (resolveAttribute.equals("text") && text != null)
                                                {
                                                text.setNodeValue(linkURI);
                                                }
                                            else
                                                {
                                                nnm.getNamedItem(resolveAttribute).setNodeValue(linkURI);
                                                }
                                            ((Attr)n2).getOwnerElement().removeAttributeNode((Attr)n2);
                                            }
                                        }
                                    else
	                                    {
	                                    //Just a single reference
	                                    Link link = lookupLink(linkURI, false, refs.contentURI, refs.linkTable);
	                                    // With no brackets the whole value was looked up as one
	                                    // reference; when found it becomes the link's external URI
	                                    // and the resolve attribute is removed.
	                                    if (link != null)
	                                        {
	                                        //Resolved OK so set the value and remove @resolve
	                                        if (resolveAttribute.equals("text") && text != null)
	                                            {
	                                            text.setNodeValue(link.getExternal());
	                                            }
	                                        else
	                                            {
	                                            nnm.getNamedItem(resolveAttribute).setNodeValue(link.getExternal());
	                                            }
	                                        //unhook resolve attribute
	                                        ((Attr)n2).getOwnerElement().removeAttributeNode((Attr)n2);
	                                        refs.cost = refs.cost + 2;
	                                        replaced = true;
	                                        }
                                        else
                                            {
                                            // Recorded so the error below can name the reference
                                            // that failed.
                                            unresolvedLink = linkURI;
                                            }
	                                    }
                                    }
                                catch(Exception e)
                                    {
                                    // we only throw an exception here if there is some problem with xrl:resolve
                                    NKFException nke = new NKFException(EXCEPTION_ID,
                                        "problem with xrl:resolve attribute " + resolveAttribute,
                                        null);
                                    // Errors inside the resolve step fail the request even in
                                    // tolerant mode.
                                    nke.addCause(e);
                                    throw nke;
                                    }

                                // When nothing was replaced, non-tolerant mode fails, naming the
                                // unresolved reference when known; tolerant mode keeps the
                                // original value and the xrl:resolve attribute.
                                if (!replaced)
                                    {
                                    String content = refs.contentURI;
                                    if (!refs.tolerant && unresolvedLink == null)
	                                    {
	                                    throw new NKFException(EXCEPTION_ID,
                                            "failed to process xrl:resolve @" + resolveAttribute,
	                                            refs.templateURI + " " + content);
	                                    }
	                                else if (!refs.tolerant)
	                                    {
	                                    throw new NKFException(EXCEPTION_ID,
                                            "failed to process xrl:resolve " + unresolvedLink,
	                                            refs.templateURI + " " + content);
	                                    }
                                    }
                                }
                            }
                    //Now recurse over child elements
                    NodeList nl = n.getChildNodes();
                    // The child count is read once; an include swaps one child for exactly one
                    // node via replaceChild, so positions in the live list stay valid.
                    int length = nl.getLength();
                    for (int i = 0; i < length; i++)
                        {
                        Node nr = nl.item(i);
                        // Only element children can carry XRL markup, so text and other nodes are
                        // skipped.
                        if (nr.getNodeType() == Node.ELEMENT_NODE)
                            {
                            recurse(nr, refs);
                            }
                        }
                    break;
                    }
                case Node.DOCUMENT_NODE:
                    {
                    NodeList nl = n.getChildNodes();
                    int length = nl.getLength();
                    for (int i = 0; i < length; i++)
                        {
                        // All document children are passed on, and non-element ones fall to the
                        // default case.
                        recurse(nl.item(i), refs);
                        }
                    break;
                    }
                default:
                    {
                    //NOP:
                    }
                }
            }


        /**
         * Turns a missing class into NoClassDefFoundError, so a missing class surfaces as an error
         * rather than a checked exception.
         */
        static Class loadClass(String className) {
	    try {
	        return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}

    }
