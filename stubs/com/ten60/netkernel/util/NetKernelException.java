/* Stand-in (stubs/) for the host kernel, which cannot be had here: only what docxter2 calls. */
package com.ten60.netkernel.util;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.teldafen.netkernel.xml.util.XMLUtils;

/** A failure with an id, an optional message and extra text, and the failures that caused it. */
public class NetKernelException extends Exception {
	private final String mId;
	private final String mMessage;
	private final String mExtra;
	private final List<Throwable> mCauses = new ArrayList<Throwable>();

	public NetKernelException(String aId) {
		this(aId, null, null);
	}

	protected NetKernelException(String aId, String aMessage, String aExtra) {
		super(aMessage == null ? aId : aId + ": " + aMessage);
		mId = aId;
		mMessage = aMessage;
		mExtra = aExtra;
	}

	public void addCause(Throwable aCause) {
		mCauses.add(aCause);
	}

	/** Writes &lt;ex&gt; with id, message and extra, and an &lt;ex&gt; for each cause inside it. */
	public void appendXML(Writer aWriter) throws IOException {
		aWriter.write("<ex>");
		write(aWriter, "id", mId);
		write(aWriter, "message", mMessage);
		write(aWriter, "extra", mExtra);
		for (Throwable cause : mCauses) {
			if (cause instanceof NetKernelException) {
				((NetKernelException) cause).appendXML(aWriter);
			} else {
				aWriter.write("<ex>");
				write(aWriter, "id", cause.getClass().getName());
				write(aWriter, "message", cause.getMessage());
				aWriter.write("</ex>");
			}
		}
		aWriter.write("</ex>");
	}

	private static void write(Writer aWriter, String aTag, String aText) throws IOException {
		if (aText != null) {
			aWriter.write("<" + aTag + ">" + XMLUtils.escape(aText) + "</" + aTag + ">");
		}
	}
}
