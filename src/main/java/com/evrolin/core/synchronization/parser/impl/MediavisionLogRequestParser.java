/*
 * Turns a log request XML file into LogRequestInfo and also stores the raw XML text on the result.
 * The stream is teed into an in-memory buffer while the inherited SAX parse reads it.
 */
package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.reporting.parsing.LogRequestInfo;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.parser.impl.handler.MediavisionLogRequestHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.TeeInputStream;

/**
 * {@link FileParser} implementation for Mediavision LogRequest files (XML).
 * 
 * @see XMLFileParser
 * @see LogRequestInfo
 */
public class MediavisionLogRequestParser extends XMLFileParser<LogRequestInfo, MediavisionLogRequestHandler> {

	@Override
	protected MediavisionLogRequestHandler getHandler() {
		return new MediavisionLogRequestHandler();
	}

	@Override
	public ParserFileType getCode() {
		return ParserFileType.MediavisionLogRequest;
	}

	@Override
	public LogRequestInfo parse(InputStream stream) throws Exception {

		// Parse XML content
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        TeeInputStream teeInputstream = null;
        LogRequestInfo info;
        try {
			// Each byte the parser reads is also copied into baos; the true flag makes closing the
			// tee close baos too, which leaves its bytes readable.
			teeInputstream = new TeeInputStream(stream, baos, true);
        	info = super.parse(teeInputstream);
		} finally {
			// Closing the tee also closes the caller's stream.
			IOUtils.closeQuietly(teeInputstream);
		}
        
        // Keep XML content
        if (info != null) {
            // Holds only the bytes read through the tee, decoded as UTF-8; a null result gets no
            // content.
            info.setXmlContent(baos.toString("UTF-8"));
        }
        
        return info;
	}

}
