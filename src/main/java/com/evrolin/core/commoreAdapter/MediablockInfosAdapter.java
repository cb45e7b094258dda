/*
 * Converts mediablock description data between MediablockInfos and CmrMediablockInfos: versions,
 * disk figures, name, serial, uuid and a list of certificates. The constructors keep the given
 * object and build its counterpart right away. The static fill instead writes into an existing
 * CmrMediablockInfos. Certificates are byte arrays on the domain side and ByteBuffers on the Cmr
 * side.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrMediablockInfos;
import com.evrolin.core.mediablock.plugin.MediablockInfos;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediablockInfosAdapter {
	private MediablockInfos mbInfos = null;
	private CmrMediablockInfos cmrMbInfos = null;
	
	public MediablockInfosAdapter(CmrMediablockInfos mediablockInfos) {
		cmrMbInfos = mediablockInfos;
		mbInfos = convert(cmrMbInfos);
	}
	public MediablockInfosAdapter(MediablockInfos mediablockInfos) {
		cmrMbInfos = convert(mediablockInfos);
		mbInfos = mediablockInfos;
		
	}
	private CmrMediablockInfos convert(MediablockInfos mediablockInfos) {
		CmrMediablockInfos cmrToReturn = new CmrMediablockInfos();
		// The Cmr side always gets a list, which is empty when the source has no certificates.
		// Null entries are dropped, so three arrays with one null give two buffers.
		List<ByteBuffer> listCertif = new ArrayList<ByteBuffer>();
		if (mediablockInfos.getCertificate() != null && mediablockInfos.getCertificate().size() > 0) {
			for (byte[] current :  mediablockInfos.getCertificate()) {
				if (current != null) {
					// wrap shares the array instead of copying it, so later changes to the bytes
					// show on both sides.
					listCertif.add(ByteBuffer.wrap(current));
				}
			}
		}
		cmrToReturn.setCertificate(listCertif);
		cmrToReturn.setApiVersion(mediablockInfos.getApiVersion());
		cmrToReturn.setDiskAvailable(mediablockInfos.getDiskAvailable());
		cmrToReturn.setDiskSpace(mediablockInfos.getDiskSpace());
		cmrToReturn.setDiskUsed(mediablockInfos.getDiskUsed());
		cmrToReturn.setHwVersion(mediablockInfos.getHwVersion());
		cmrToReturn.setName(mediablockInfos.getName());
		cmrToReturn.setSerial(mediablockInfos.getSerial());
		cmrToReturn.setSwVersion(mediablockInfos.getSwVersion());
		cmrToReturn.setUuid(mediablockInfos.getUuid());
		return cmrToReturn;
		
	}
	
	private MediablockInfos convert(CmrMediablockInfos cmrMbInfos) {
		MediablockInfos toReturn = new MediablockInfos();
		toReturn.setApiVersion(cmrMbInfos.getApiVersion());
		if (cmrMbInfos.getCertificate() != null && cmrMbInfos.getCertificate().size() > 0)  {
			for (ByteBuffer byteBuffer : cmrMbInfos.getCertificate()) {
				// array() returns the buffer's whole backing array, ignoring position and limit.
				// It throws if the buffer has no accessible array.
				toReturn.addCertificate(byteBuffer.array());
			}
		}
		// Disk figures are copied only when present, so a null keeps whatever value a new
		// MediablockInfos starts with.
		if (cmrMbInfos.getDiskAvailable() != null) {
			toReturn.setDiskAvailable(cmrMbInfos.getDiskAvailable());
		}
		if (cmrMbInfos.getDiskSpace() != null) {
			toReturn.setDiskSpace(cmrMbInfos.getDiskSpace());
		}
		if (cmrMbInfos.getDiskUsed() != null) {
			toReturn.setDiskUsed(cmrMbInfos.getDiskUsed());
		}
		
		toReturn.setHwVersion(cmrMbInfos.getHwVersion());
		toReturn.setName(cmrMbInfos.getName());
		toReturn.setSerial(cmrMbInfos.getSerial());
		toReturn.setSwVersion(cmrMbInfos.getSwVersion());
		toReturn.setUuid(cmrMbInfos.getUuid());
		return toReturn;
	}
	public MediablockInfos asMediablockInfos() {
		return mbInfos;
	}
	public CmrMediablockInfos asCmrMediablockInfos() {
		return cmrMbInfos;
	}
	/**
	 * Does nothing when the source is null. Otherwise it overwrites every field of toFill and
	 * replaces its certificate list with a new one, dropping null entries.
	 */
	public static void fill(CmrMediablockInfos toFill, MediablockInfos toReadFrom) {
		if (toReadFrom != null) {
			toFill.setApiVersion(toReadFrom.getApiVersion());
			List<ByteBuffer> certifList = new ArrayList<ByteBuffer>();
			if (toReadFrom.getCertificate() != null) {
				for (byte[] current : toReadFrom.getCertificate()) {
					if (current != null) {
						certifList.add(ByteBuffer.wrap(current));
					}
				}
			}
			toFill.setCertificate(certifList);
			toFill.setDiskAvailable(toReadFrom.getDiskAvailable());
			toFill.setDiskSpace(toReadFrom.getDiskSpace());
			toFill.setDiskUsed(toReadFrom.getDiskUsed());
			toFill.setHwVersion(toReadFrom.getHwVersion());
			toFill.setName(toReadFrom.getName());
			toFill.setSerial(toReadFrom.getSerial());
			toFill.setSwVersion(toReadFrom.getSwVersion());
			toFill.setUuid(toReadFrom.getUuid());
		}
		
	}
}
