package com.evrolin.core.mediablock.plugin;

import java.util.List;

/** 
 * Class containing informations about an ingest state
 */
public class IngestStatus {
	private String ingestId = null;
	/**
	 * Starts as PENDING; isRunning and isPaused call equals on it, so it must not be set to null.
	 */
	private IngestState state = IngestState.PENDING;
	private int errorCount = 0;
	private int warningCount = 0;
	private int lastEventId = 0;
	private int globalPercent = 0;
	private String currentDesc = "";
	
	/**
	 * Get the ingest state 
	 * @return IngestState ingest state
	 */
	public IngestState getState() {
		return state;
	}

	/**
	 * Set the ingest state 
	 * @param state 
	 */
	public void setState(IngestState state) {
		this.state = state;
	}

	/**
	 * Get current ingest description
	 * @return current ingest description
	 */
	public String getCurrentDesc() {
		return currentDesc;
	}

	/**
	 * Set current ingest description
	 * @param currentDesc ingest description 	
	 */
	public void setCurrentDesc(String currentDesc) {
		this.currentDesc = currentDesc;
	}

	/**
	 * Get the ingest error count
	 * @return	the ingest error count
	 */
	public int getErrorCount() {
		return errorCount;
	}

	/**
	 * Set the ingest error count
	 * @param errorCount Count error during ingest
	 */
	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	/**
	 * get the global percent for ingest
	 * 
	 * @return global percent for ingest
	 */
	public int getGlobalPercent() {
		return globalPercent;
	}

	/**
	 * Set the global percent for ingest
	 * @param globalPercent Percent for ingest
	 */
	public void setGlobalPercent(int globalPercent) {
		this.globalPercent = globalPercent;
	}

	/**
	 * Get the last event id
	 * @return the last event id 
	 */
	public int getLastEventId() {
		return lastEventId;
	}

	/**
	 * Set the last event id
	 * @param lastEventId Id for ingest event
	 */
	public void setLastEventId(int lastEventId) {
		this.lastEventId = lastEventId;
	}

	/**
	 * Throws NullPointerException if setState was given null.
	 */
	public boolean isRunning(){
		return state.equals(IngestState.RUNNING);
	}

	public boolean isPaused(){
		return state.equals(IngestState.PAUSED);
	}

	/**
	 * Get warning count for ingest
	 * @return Get warning count
	 */
	public int getWarningCount() {
		return warningCount;
	}

	/**
	 * Set warning count for ingest
	 * @param warningCount Warning count for ingest
	 */
	public void setWarningCount(int warningCount) {
		this.warningCount = warningCount;
	}

	@Override
	public int hashCode() {
		// Uses the same seven fields as equals, so statuses that are equal also hash equally.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((currentDesc == null) ? 0 : currentDesc.hashCode());
		result = prime * result + errorCount;
		result = prime * result + globalPercent;
		result = prime * result + ((ingestId == null) ? 0 : ingestId.hashCode());
		result = prime * result + lastEventId;
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + warningCount;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IngestStatus other = (IngestStatus) obj;
		if (currentDesc == null) {
			if (other.currentDesc != null)
				return false;
		} else if (!currentDesc.equals(other.currentDesc))
			return false;
		if (errorCount != other.errorCount)
			return false;
		if (globalPercent != other.globalPercent)
			return false;
		if (ingestId == null) {
			if (other.ingestId != null)
				return false;
		} else if (!ingestId.equals(other.ingestId))
			return false;
		if (lastEventId != other.lastEventId)
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		if (warningCount != other.warningCount)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("IngestStatus [");
		builder.append("state=").append(state);
		builder.append(", ingestId=").append(ingestId);
		builder.append(", currentDesc=").append(currentDesc);
		builder.append(", errorCount=").append(errorCount);
		builder.append(", globalPercent=").append(globalPercent);
		builder.append(", lastEventId=").append(lastEventId);
		builder.append(", warningCount=").append(warningCount);
		builder.append("]");
		return builder.toString();
	}

	public String getIngestId() {
		return ingestId;
	}

	public void setIngestId(String ingestId) {
		this.ingestId = ingestId;
	}

	/**
	 * 
	 * @param statuses
	 * @return true if at least one ingest is running
	 */
	
	public static boolean isOneIngestRunning(List<IngestStatus> statuses) {
		
		// A null or empty list means no ingest is running; null entries in the list are skipped.
		if( ( statuses == null ) || (statuses.isEmpty()) ){
			return false;
		}
		
		for (IngestStatus ingestStatus : statuses) {
			
			if( ingestStatus != null){
				
				if( ingestStatus.isRunning() ){
					return true;
				}
				
			} 
			
		}
				
		return false;
		
		
	}
	
	/**
	 * 
	 * @param status
	 * @return global status
	 */
	
	public static IngestStatus mergeStatus(List<IngestStatus> status) {

		// Returns null for a null or empty list, so callers must handle a null result.
		if ((status == null) || (status.isEmpty())) {
			return null;
		}

		
		int globalPercent = 0;
		int errorCount = 0; 
		int warningCount = 0;
		IngestState state = null;
		
		// Unlike isOneIngestRunning, every entry must be non-null because each one is
		// dereferenced.
		for (IngestStatus ingestStatus : status) {
			
			errorCount += ingestStatus.getErrorCount();
			warningCount += ingestStatus.getWarningCount();
			globalPercent += ingestStatus.getGlobalPercent(); 
			
			// Precedence is RUNNING, then PAUSED, PENDING, FAILED, ABORTED; the merge stays
			// COMPLETED only when every entry is COMPLETED. Example: COMPLETED, FAILED, PAUSED
			// merges to PAUSED.
			if(state == null){
				state = ingestStatus.getState();
				continue;
			}else if( (state == IngestState.RUNNING) || ingestStatus.isRunning()){
				state = IngestState.RUNNING;
				continue;
			}else if( (state == IngestState.PAUSED) || ingestStatus.isPaused()){
				state = IngestState.PAUSED;
				continue;
			}else if( (state == IngestState.PENDING) || (ingestStatus.getState() == IngestState.PENDING) ){
				state = IngestState.PENDING;
				continue;
			}else if( (state == IngestState.FAILED) || (ingestStatus.getState() == IngestState.FAILED) ){
				state = IngestState.FAILED;
				continue;
			}else if( (state == IngestState.ABORTED) || (ingestStatus.getState() == IngestState.ABORTED) ) {
				state = IngestState.ABORTED;
				continue;
			} 
			
		}
		
		// ingestId, lastEventId and currentDesc keep their defaults of null, 0 and an empty
		// string.
		IngestStatus result = new IngestStatus();
		result.setErrorCount(errorCount);
		result.setWarningCount(warningCount);
		result.setState(state);
		// Integer average of the percentages, truncated: 100 and 33 give 133 / 2 = 66.
		result.setGlobalPercent(globalPercent/status.size());
		
		return result;
		
	}
	

	
}
