package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.filesystem.FileSystem;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.smpte.parsing.AssetMap;
import com.evrolin.core.smpte.parsing.DCPInfo;
import com.evrolin.core.smpte.parsing.PKLInfos;
import com.evrolin.core.smpte.parsing.SMPTETrackFile;
import com.evrolin.core.smpte.parsing.TrackFileType;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.exceptions.InvalidFileSizeException;
import com.evrolin.core.synchronization.exceptions.MissingFilesException;
import com.evrolin.core.synchronization.parser.DirectoryParser;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * {@link DirectoryParser} implementation for DCP Directories.<br/>
 * This parser will parse the whole structure : AssetMap, CPL and PKL,
 * and locate the volume index. Then, it will check the files size and if 
 * all files referenced in the XML files are in the directory.
 * <br/><br/>
 * If all files are there and size matches, then all XML file
 * will be parsed and their content is saved into the {@link DCPInfo}.
 * <br/><br/><b>Warnings</b><br/>
 * Only errors about <b>missing files</b> and <b>wrong file size</b> 
 * are displayed in warnings. Any other errors will lead the 
 * parser to throw an exception
 *  
 * 
 * @see DirectoryParser
 * @see DCPInfo
 */
public class DCPParser extends DirectoryParser<DCPInfo> {
	
	static Logger logger = Logger.getLogger(DCPParser.class);

	private AssetMapParser assetmapParser;
	private CPLParser cplParser;
	private PKLParser pklParser;
	
	private Pattern cplMatcher;
	
	private EnumSet<IgnoreMode> ignore;
	
	/**
	 * Flags that relax the integrity check in parse. They are combined in an EnumSet, so both can
	 * apply at once.
	 */
	public enum IgnoreMode {
		
		/**
		 * Ignore empty files (size of one byte or less) when comparing the
		 * expected size with the real file size
		 */
		EMPTY,
		
		/**
		 * Ignore missing files when checking for filesize 
		 * integrity of the whole DCP
		 */
		MISSING
	}
	
	public DCPParser() {
		// By default nothing is ignored, so every mismatch is reported.
		this(EnumSet.noneOf(IgnoreMode.class));
	}
	
	public DCPParser(IgnoreMode ignore) {
		this(EnumSet.of(ignore));
	}
	
	public DCPParser(EnumSet<IgnoreMode> ignore) {
		this.ignore = ignore;
		
		assetmapParser = new AssetMapParser();
		cplParser = new CPLParser();
		pklParser = new PKLParser();
		
		// Matches any name containing "cpl" and ending in ".xml" in any case, such as
		// "MyCPL_v2.xml". It is used only to retry CPL parsing on assets whose PKL type is not
		// CPL.
		cplMatcher = Pattern.compile(".*cpl.*\\.xml", Pattern.CASE_INSENSITIVE);
	}
	
	@Override
	public <F extends File> Response<DCPInfo, F> parse(F dir, FileSystem<F> source)
			throws Exception {
		
		// Only a directory may be parsed. This is checked only when assertions are enabled.
		assert !dir.isFile();
		
		HashMap<F, ParserFileType> files = new HashMap<F, ParserFileType>();
		List<String> warnings = new LinkedList<String>();
		
		/**
		 * Parse AssetMap
		 */
		TreeMap<F, AssetMap> assetmaps = parseChildsWith(dir, assetmapParser, source);
		if (assetmaps.isEmpty()) {
			// Without an AssetMap the directory is not treated as a DCP. The result is null rather
			// than an exception.
			return null;
		}
		if (assetmaps.size() > 1) {
			warnings.add("Found " + assetmaps.size() + " assemaps in this folder. Only the first one was parsed.");
		}
		
		// The first key in the map's order wins. Any other AssetMaps only produce the warning
		// above.
		Map.Entry<F, AssetMap> assetmapEntry = assetmaps.firstEntry();
		AssetMap assetmap = assetmapEntry.getValue();
		
		files.put(assetmapEntry.getKey(), assetmapParser.getCode());
		
		/**
		 * Get Volume Index
		 */
		F volindex = null;
		Pattern volindexPattern = Pattern.compile("volindex(\\.xml|)", Pattern.CASE_INSENSITIVE);
		// Only direct children are scanned. The first matching file is kept, and each further
		// match adds one more warning.
		for (F file : source.getChilds(dir.getPath()).values()) {
			if (file.isFile() && volindexPattern.matcher(file.getName()).matches()) {
				if (volindex != null) {
					warnings.add("Found more than one volume index in this folder.");
				} else {
					volindex = file;
				}
			}
		}
		
		if (volindex != null) {
			files.put(volindex, ParserFileType.VOLINDEX);
		}
		
		/**
		 * Parse PKL
		 */
		List<PKLInfos> pkls = new LinkedList<PKLInfos>();
		
		for (String path : assetmap.getPKLFilePaths().values()) {
			
			// The AssetMap path is joined to the directory path by plain concatenation. One of the
			// two must supply the separator.
			F file = source.getFile(dir.getPath() + path);
			if (file == null) {
				throw new Exception("Could not find PKL file " + path);
			}
			
			PKLInfos result = parseFileWith(file.getPath(), pklParser, source);
			if (result == null) {
				throw new Exception("Could not parse PKL file " + path);
			}
			
			pkls.add(result);
			files.put(file, pklParser.getCode());
		}
		
		// An AssetMap listing no PKL is a hard failure, not a warning.
		if (pkls.isEmpty()) {
			throw new Exception("No PKL file was found for this DCP");
		}
		
		/**
		 * Check all files referenced in the PKL just to be sure 
		 * everything is in place
		 */
		List<String> errorMissingFiles = new LinkedList<String>();
		List<String> warningMissingFiles = new LinkedList<String>();
		List<String> errorWrongFileSize = new LinkedList<String>();
		List<String> warningWrongFileSize = new LinkedList<String>();
		
		for (PKLInfos pkl : pkls) {
			
			for (SMPTETrackFile trackfile : pkl.getTrackFileSet()) {
				
				String path = assetmap.getPathForUUID(trackfile.getUuid());
				
				// Assets the AssetMap does not map are skipped silently. They are neither checked
				// nor parsed.
				if (path == null) {
					continue;
				}
				
				F file = source.getFile(dir.getPath() + path);
				
				if (file == null) {
					if (!ignore.contains(IgnoreMode.MISSING)) {
						// A missing CPL, sound or picture asset is an error. Any other type is
						// only a warning. MISSING suppresses both.
						switch(trackfile.getType()) {
						case CPL:
						case SOUND:
						case PICTURE:
							errorMissingFiles.add(path);
							break;
						default:
							warningMissingFiles.add(path);
						}
					}
					continue;
				}
				
				if (file.getSize() != trackfile.getFileSize()) {
					// With EMPTY, a mismatch is ignored only when the real file is 0 or 1 byte.
					// Larger files are still reported.
					if (!ignore.contains(IgnoreMode.EMPTY) || file.getSize() > 1) {
						// Wrong sizes are errors only for sound and picture. A CPL with the wrong
						// size is just a warning.
						switch(trackfile.getType()) {
						case SOUND:
						case PICTURE:
							errorWrongFileSize.add(path);
							break;
						default:
							warningWrongFileSize.add(path);
						}
					}
				}
			}
		}
		
		// Missing files take precedence. When files are both missing and of the wrong size, only
		// MissingFilesException is thrown.
		if (!errorMissingFiles.isEmpty()) {
			throw new MissingFilesException(
					pluralize(errorMissingFiles.size(), "%d file missing : ", "%d files missing : ") + 
					joinList(errorMissingFiles, 5, ", ", ", ..."));
		} else if (!errorWrongFileSize.isEmpty()) {
			throw new InvalidFileSizeException(
					pluralize(errorWrongFileSize.size(), "Incorrect file size for %d file : ", "Incorrect file size for %d files : ") + 
					joinList(errorWrongFileSize, 5, ", ", ", ..."));
		}
		
		if (!warningMissingFiles.isEmpty()) {
			warnings.add(
					pluralize(warningMissingFiles.size(), "%d file missing : ", "%d files missing : ") + 
					joinList(warningMissingFiles, 5, ", ", ", ...") );
		}
		
		if (!warningWrongFileSize.isEmpty()) {
			warnings.add(
					pluralize(warningWrongFileSize.size(), "Incorrect file size for %d file : ", "Incorrect file size for %d files : ") + 
					joinList(warningWrongFileSize, 5, ", ", ", ...") );
		}
		
		// At this point, we are sure that all files that we need are 
		// in place and of the right size (...or almost) 
		
		LinkedHashMap<SMPTETrackFile, CPLInfos> cpls = new LinkedHashMap<SMPTETrackFile, CPLInfos>();
		List<SMPTETrackFile> trackfiles = new LinkedList<SMPTETrackFile>();
		
		/**
		 * Parse CPL files
		 */
		for (PKLInfos pkl : pkls) {
			// This second pass repeats the lookup because the first pass kept no files. Missing
			// assets were already reported or ignored, so here they are skipped.
			for (SMPTETrackFile trackfile : pkl.getTrackFileSet()) {
				
				String path = assetmap.getPathForUUID(trackfile.getUuid());
				
				if (path == null) {
					continue;
				}
				
				F file = source.getFile(dir.getPath() + path);
				
				if (file == null) {
					continue;
				}
				
				if (trackfile.getType() == TrackFileType.CPL) {
					
					// An asset declared as CPL must parse, otherwise the whole DCP fails.
					CPLInfos result = parseFileWith(file.getPath(), cplParser, source);
					if (result == null) {
						throw new Exception("Could not parse CPL file " + path);
					}
					
					// cpls is a LinkedHashMap, so CPLs keep PKL and track file order.
					cpls.put(trackfile, result);
					files.put(file, cplParser.getCode());
					
				} else if (cplMatcher.matcher(file.getName()).matches()) {
					
					// Try to recover
					CPLInfos result = parseFileWith(file.getPath(), cplParser, source);
					
					// A file named like a CPL that does not parse is kept as a plain track file,
					// not an error.
					if (result == null) {
						trackfiles.add(trackfile);
						files.put(file, ParserFileType.TrackFile);
					} else {
						warnings.add("File " + path + " was recovered as CPL file");
						cpls.put(trackfile, result);
						files.put(file, cplParser.getCode());
					}
					
				} else {
					
					// Not CPL file
					trackfiles.add(trackfile);
					files.put(file, ParserFileType.TrackFile);
				}
			}
		}
		
		DCPInfo dcp = new DCPInfo();
		dcp.setWarnings(warnings);
		dcp.setAssetMap(assetmap);
		dcp.setCplMap(cpls);
		dcp.setTrackFileList(trackfiles);
		
		// A file listed twice keeps the type from its last put.
		return new Response<DCPInfo, F>(files, dcp);	
	}
	
	@Override
	public ParserFileType getCode() {
		return ParserFileType.DCP;
	}
	
	private static String joinList(List<String> list, int limit, String glue, String more) {
		// For example, 7 paths with limit 5 give the first five joined by ", " followed by ",
		// ...".
		return list.size() > limit ? 
				StringUtils.join(list.subList(0, limit), glue) + more :
				StringUtils.join(list, glue);
	}
	
	private static String pluralize(int count, String singular, String plural) {
		// Counts of 0 and 1 use the singular. Callers pass only non-empty lists, so count is at
		// least 1.
		return count > 1 ?
			String.format(plural, count) :
			String.format(singular, count);
	}
	
}
