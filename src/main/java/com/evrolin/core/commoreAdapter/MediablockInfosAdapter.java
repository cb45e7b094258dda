package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrMediablockInfos;
import com.evrolin.core.mediablock.plugin.MediablockInfos;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediablockInfosAdapter {
	private MediablockInfos mbInfos = null;
	private CmrMediablockInfos cmrMbInfos = null;
	
	public MediablockInfosAdapter(CmrMediablockInfos dolbyInfos) {
		cmrMbInfos = dolbyInfos;
		mbInfos = convert(cmrMbInfos);
	}
	public MediablockInfosAdapter(MediablockInfos dolbyInfos) {
		cmrMbInfos = convert(dolbyInfos);
		mbInfos = dolbyInfos;
		
	}
	private CmrMediablockInfos convert(MediablockInfos dolbyInfos) {
		CmrMediablockInfos cmrToReturn = new CmrMediablockInfos();
		List<ByteBuffer> listCertif = new ArrayList<ByteBuffer>();
		if (dolbyInfos.getCertificate() != null && dolbyInfos.getCertificate().size() > 0) {
			for (byte[] current :  dolbyInfos.getCertificate()) {
				if (current != null) {
					listCertif.add(ByteBuffer.wrap(current));
				}
			}
		}
		cmrToReturn.setCertificate(listCertif);
		cmrToReturn.setApiVersion(dolbyInfos.getApiVersion());
		cmrToReturn.setDiskAvailable(dolbyInfos.getDiskAvailable());
		cmrToReturn.setDiskSpace(dolbyInfos.getDiskSpace());
		cmrToReturn.setDiskUsed(dolbyInfos.getDiskUsed());
		cmrToReturn.setHwVersion(dolbyInfos.getHwVersion());
		cmrToReturn.setName(dolbyInfos.getName());
		cmrToReturn.setSerial(dolbyInfos.getSerial());
		cmrToReturn.setSwVersion(dolbyInfos.getSwVersion());
		cmrToReturn.setUuid(dolbyInfos.getUuid());
		return cmrToReturn;
		
	}
	
	private MediablockInfos convert(CmrMediablockInfos cmrMbInfos) {
		MediablockInfos toReturn = new MediablockInfos();
		toReturn.setApiVersion(cmrMbInfos.getApiVersion());
		if (cmrMbInfos.getCertificate() != null && cmrMbInfos.getCertificate().size() > 0)  {
			for (ByteBuffer byteBuffer : cmrMbInfos.getCertificate()) {
				toReturn.addCertificate(byteBuffer.array());
			}
		}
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
