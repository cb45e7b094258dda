/*
 * Converts identifiers between the core Uuid and the generated CmrUuid, which keeps the bytes in a
 * ByteBuffer. Both constructors convert eagerly, so asUuid and asCmrUuid just return fields, and a
 * null input gives a null result on either side.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrUuid;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class UuidAdapter {
	private CmrUuid cmrUuid = null;
	private Uuid uuid = null;
	private Logger logger = Logger.getLogger(UuidAdapter.class);
		
	/********************************
	 * CONSTRUCTOR 
	 ******************************************/
	public UuidAdapter(Uuid uuid){
		this.uuid = uuid;
		this.cmrUuid = convert(this.uuid);
	}
	
	private CmrUuid convert(Uuid source) {
		if(source == null){
			return null;
		}
		CmrUuid toReturn = new CmrUuid();
		// ByteBuffer.wrap makes no copy, so the buffer is backed by whatever array data() returns.
		toReturn.setData(ByteBuffer.wrap(source.data()));
		return toReturn;
	}

	public UuidAdapter(CmrUuid cmrUuid) {
		try {
			this.cmrUuid = cmrUuid;
			this.uuid = convert(this.cmrUuid);
		} catch (Exception e) {
			logger.debug("[UuidAdapter] UuidAdapter : ",e);
		}
	}
	
	private Uuid convert(CmrUuid source){
		Uuid toReturn = null;
		if(source == null || source.getData() == null){
			return null;
		}
		try {
			// array() returns the whole backing array and ignores the buffer's position and limit.
			toReturn = new Uuid(source.getData().array());
		} catch (UuidException e) {
			// A malformed byte array is logged rather than rethrown, so the caller gets null.
			logger.debug("[convert] UuidException Uuid is not well formed : ",e);
		}
		return toReturn;
	}

	/*********************************************
	 * public
	 **********************************************************************************************/
	public Uuid asUuid(){
		return uuid;
	}
	
	public CmrUuid asCmrUuid(){
		return cmrUuid;
	}
	
}
