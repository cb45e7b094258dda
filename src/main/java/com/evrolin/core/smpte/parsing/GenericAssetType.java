package com.evrolin.core.smpte.parsing;

import com.evrolin.core.Rate;
import com.evrolin.core.uuid.Uuid;

/**
 * One asset entry of a reel. Numeric fields stay 0 when the CPL gives no value for them.
 */
public class GenericAssetType {

	/**
	 * Unique Identifier of the asset
	 */
	private Uuid id;
	
	/**
	 * Annotation of the asset
	 */
	private String annotationText;
	
	/**
	 * Edit rate of the asset
	 */
	private Rate editRate;
	
	/**
	 * Intrinsic duration of the asset
	 */
	private long intrinsicDuration;
	
	/**
	 * Entry point of the asset
	 */
	private long entryPoint;
	
	/**
	 * Duration of the asset
	 */
	private long duration;

	/**
	 * @return the id
	 */
	public Uuid getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Uuid id) {
		this.id = id;
	}

	/**
	 * @return the annotationText
	 */
	public String getAnnotationText() {
		return annotationText;
	}

	/**
	 * @param annotationText the annotationText to set
	 */
	public void setAnnotationText(String annotationText) {
		this.annotationText = annotationText;
	}

	/**
	 * @return the editRate
	 */
	public Rate getEditRate() {
		return editRate;
	}

	/**
	 * @param editRate the editRate to set
	 */
	public void setEditRate(Rate editRate) {
		this.editRate = editRate;
	}

	/**
	 * @return the intrinsicDuration
	 */
	public long getIntrinsicDuration() {
		return intrinsicDuration;
	}

	/**
	 * @param intrinsicDuration the intrinsicDuration to set
	 */
	public void setIntrinsicDuration(long intrinsicDuration) {
		this.intrinsicDuration = intrinsicDuration;
	}

	/**
	 * @return the entryPoint
	 */
	public long getEntryPoint() {
		return entryPoint;
	}

	/**
	 * @param entryPoint the entryPoint to set
	 */
	public void setEntryPoint(long entryPoint) {
		this.entryPoint = entryPoint;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	/**
	 * Returns the editable unit duration computed by the EntryPoint and
	 * both the Duration and the IntrinsicDuration.
	 * 
	 * @return min(IntrinsicDuration - EntryPoint , Duration)
	 */
	public long getEditableUnitDuration() {
		// Example: IntrinsicDuration 1000, EntryPoint 24, Duration 900 gives 900. When Duration
		// was never set it is 0, so the result is 0, not 976.
		return Math.min( intrinsicDuration - entryPoint , duration);
	}
}
