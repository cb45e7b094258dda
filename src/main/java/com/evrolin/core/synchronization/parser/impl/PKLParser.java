/*
 * Turns PKL XML files into PKLInfos through XMLFileParser's SAX parsing, with a new PKLHandler for
 * each parse, and keeps the inherited matcher for names ending in .xml.
 */
package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.smpte.parsing.PKLInfos;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.parser.impl.handler.PKLHandler;

/**
 * {@link FileParser} implementation for PKL files.
 * 
 * @see XMLFileParser
 * @see PKLInfos
 */
public class PKLParser extends XMLFileParser<PKLInfos, PKLHandler> {

	@Override
	protected PKLHandler getHandler() {
		return new PKLHandler();
	}

	@Override
	public ParserFileType getCode() {
		return ParserFileType.PKL;
	}

}
