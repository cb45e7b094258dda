/*
 * Turns an asset map XML file into an AssetMap by giving a new AssetMapHandler to the SAX parsing
 * inherited from XMLFileParser.
 */
package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.smpte.parsing.AssetMap;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.parser.impl.handler.AssetMapHandler;

import java.util.regex.Pattern;

/**
 * {@link FileParser} implementation for 'assetmap' file.
 * 
 * @see XMLFileParser
 * @see AssetMap
 */
public class AssetMapParser extends XMLFileParser<AssetMap, AssetMapHandler> {

	@Override
	public Pattern getMatcher() {
		// The empty alternative makes the .xml suffix optional, and case is ignored, so both
		// ASSETMAP and assetmap.xml fit the whole pattern.
		return Pattern.compile("assetmap(\\.xml|)", Pattern.CASE_INSENSITIVE);
	}

	@Override
	protected AssetMapHandler getHandler() {
		// A fresh handler for each parse, because a handler keeps its result and text buffer.
		return new AssetMapHandler();
	}

	@Override
	public ParserFileType getCode() {
		return ParserFileType.AssetMap;
	}
}
