/*
 * Converts patterns between the domain Pattern and CmrPattern; the getter hands the Cmr side out
 * as a CmrMainElement. Either constructor fills both fields. From the domain side it converts
 * directly. From the Cmr side it first rebuilds the element's tuple as a CmrPattern, then reads
 * the domain Pattern out of that.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.Rate;
import com.evrolin.core.generated.CmrMainElement;
import com.evrolin.core.generated.CmrPattern;
import com.evrolin.core.mediablock.plugin.MainElement;
import com.evrolin.core.mediablock.plugin.Pattern;

public class PatternAdapter {
	private Pattern pattern = null;
	private CmrPattern cmrPattern = null;
	public PatternAdapter(MainElement content) {
		// The element must really be a Pattern, or the cast throws ClassCastException.
		pattern = (Pattern)content;
		cmrPattern = convert(pattern);
	}
	public PatternAdapter(CmrMainElement content) {
		cmrPattern = convert(content);
		pattern = convert(cmrPattern);
	}
		
	private CmrPattern convert(CmrMainElement content) {
		// Builds the CmrPattern from the element's tuple instead of copying field by field.
		return new CmrPattern(content.tuple());
	}
	
	private Pattern convert(CmrPattern pattern) {
		Pattern toFill = new Pattern();
		// As in MainElementAdapter, a null duration or rate part becomes 0.
		toFill.setEditableUnitDuration(pattern.getDuration() == null? 0:pattern.getDuration().intValue() );
		Rate editRate = new Rate(pattern.getEditRateNumerator()  == null? 0: pattern.getEditRateNumerator().intValue(), pattern.getEditRateDenominator() == null? 0 : pattern.getEditRateDenominator().intValue());
		toFill.setEditRate(editRate);
		toFill.setId(new UuidAdapter(pattern.getId()).asUuid());
		toFill.setName(pattern.getName());	
		return toFill;
	}
	private CmrPattern convert(Pattern pattern) {
		CmrPattern toFill = new CmrPattern();
		toFill.setDuration(pattern.getEditableUnitDuration() );
		toFill.setEditRateDenominator(pattern.getEditRate().getDenominator());
		toFill.setEditRateNumerator(pattern.getEditRate().getNumerator());
		toFill.setId(new UuidAdapter(pattern.getId()).asCmrUuid());
		toFill.setName(pattern.getName());	
		return toFill;
	}
	public Pattern asPattern() {

		return pattern;
	}
	public CmrMainElement asCmrPattern() {
		return cmrPattern;
	}
}
