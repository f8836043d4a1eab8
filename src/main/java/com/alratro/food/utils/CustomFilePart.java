/*
 * Multipart file part for commons-httpclient whose Content-Disposition header writes the part name
 * and the file name as UTF-8 bytes rather than ASCII.
 */
package com.alratro.food.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.util.EncodingUtil;

/**
 * 文件名按UTF-8写入Content-Disposition的FilePart(中文文件名不乱码)
 */
public class CustomFilePart extends FilePart {
	public CustomFilePart(String name, File file) throws FileNotFoundException {
		super(name, file);
	}

	@Override
	protected void sendDispositionHeader(OutputStream out) throws IOException {
		out.write(CONTENT_DISPOSITION_BYTES);
		out.write(QUOTE_BYTES);
		out.write(EncodingUtil.getBytes(getName(), "UTF-8"));
		out.write(QUOTE_BYTES);
		String filename = getSource().getFileName();
		// The filename clause is left out entirely when the part source reports no file name.
		if (filename != null) {
			out.write(EncodingUtil.getAsciiBytes("; filename="));
			out.write(QUOTE_BYTES);
			out.write(EncodingUtil.getBytes(filename, "UTF-8"));
			out.write(QUOTE_BYTES);
		}
	}
}
