/*
 * Turns CPL XML files into CPLInfos through XMLFileParser's SAX parsing, with a new CPLHandler for
 * each parse, and keeps the inherited matcher for names ending in .xml.
 */
package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.parser.impl.handler.CPLHandler;

/**
 * {@link FileParser} implementation for CPL files.
 * 
 * @see XMLFileParser
 * @see CPLInfos
 */
public class CPLParser extends XMLFileParser<CPLInfos, CPLHandler> {

	@Override
	protected CPLHandler getHandler() {
		return new CPLHandler();
	}

	@Override
	public ParserFileType getCode() {
		return ParserFileType.CPL;
	}

}
