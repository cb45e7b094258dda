/*
 * Holds the parsed contents of a DCP: its asset map, each CPL keyed by its own track-file entry,
 * the other track files indexed by UUID, and warnings. setTrackFileList rebuilds the index, and
 * getTotalSize adds up the sizes of both groups.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.mediablock.plugin.CPLInfos;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DCPInfo
{
	
	AssetMap assetMap;
	Map<SMPTETrackFile, CPLInfos> cplMap;
	
	/**
	 * Keyed by getUuid(); when two track files share a UUID, the later one replaces the earlier.
	 */
	Map<String, SMPTETrackFile> trackFileMap = new HashMap<String, SMPTETrackFile>();
	
	List<String> warnings;
	
	public AssetMap getAssetMap()
	{
		return assetMap;
	}
	public void setAssetMap(AssetMap assetMap)
	{
		this.assetMap = assetMap;
	}
	

	public Map<SMPTETrackFile, CPLInfos> getCplMap()
	{
		return this.cplMap;
	}
	
	public void setCplMap(Map<SMPTETrackFile, CPLInfos> cpls)
	{
		this.cplMap = cpls;
	}
	
	public Collection<SMPTETrackFile> getTrackFileList()
	{
		// Both this and getSMPTETrackFileUUIDs return live views of the map, so later changes to
		// it show up through them.
		return trackFileMap.values();
	}

	public SMPTETrackFile getTrackForUUID(String uuid) {
		return trackFileMap.get(uuid);
	}
	
	public Set<String> getSMPTETrackFileUUIDs()
	{
		return trackFileMap.keySet();
	}
	public void setTrackFileList(Collection<SMPTETrackFile> trackFileList)
	{
		// Clearing first means the index holds only the collection passed in, never entries from
		// an earlier call.
		trackFileMap.clear();
		for (SMPTETrackFile t : trackFileList)
			trackFileMap.put(t.getUuid(),t);
	}
	
	/**
	 * Requires setCplMap to have been called, because cplMap is read without a null check.
	 */
	public long getTotalSize()
	{
		long size = 0;
		for (SMPTETrackFile t : trackFileMap.values())
			size += t.getFileSize();
		
		for (SMPTETrackFile t : cplMap.keySet())
			size += t.getFileSize();

		return size;
	}
	
	@Override
	public String toString()
	{
		return "DCPInfo [assetMap=" + assetMap
				+ ", cplMap=" + cplMap + ", trackFileList=" + trackFileMap + "]";
	}
	
	public List<String> getWarnings()
	{
		return warnings;
	}
	
	public void setWarnings(List<String> warnings)
	{
		this.warnings = warnings;
	}
}
