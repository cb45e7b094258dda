/*
 * Turns KDM XML files into KDMInfos through XMLFileParser's SAX parsing, with a new KDMHandler for
 * each parse, and keeps the inherited matcher for names ending in .xml.
 */
package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.mediablock.plugin.KDMInfos;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.parser.impl.handler.KDMHandler;

/**
 * {@link FileParser} implementation for KDM files
 * 
 * @see XMLFileParser
 * @see KDMInfos
 */
public class KDMParser extends XMLFileParser<KDMInfos, KDMHandler> {

	@Override
	protected KDMHandler getHandler() {
		return new KDMHandler();
	}

	@Override
	public ParserFileType getCode() {
		return ParserFileType.KDM;
	}
	
}
