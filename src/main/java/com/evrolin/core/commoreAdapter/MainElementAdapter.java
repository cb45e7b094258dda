/*
 * Copies the main-element fields (duration, edit rate, id, name) between the domain MainElement
 * and CmrMainElement. The static methods write into an object the caller supplies, so a subclass
 * of either side can be filled in place.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.Rate;
import com.evrolin.core.generated.CmrMainElement;
import com.evrolin.core.mediablock.plugin.MainElement;

public class MainElementAdapter {


	public static void CmrToMainElement(MainElement toFill, CmrMainElement cmrMainElement) {
		toFill.setEditableUnitDuration(cmrMainElement.getDuration() == null? 0:cmrMainElement.getDuration().intValue() );
		// Each null Integer becomes 0 separately. For example, numerator 24 with a null
		// denominator gives Rate(24, 0).
		Rate editRate = new Rate(cmrMainElement.getEditRateNumerator()  == null? 0:cmrMainElement.getEditRateNumerator().intValue(), cmrMainElement.getEditRateDenominator() == null? 0:cmrMainElement.getEditRateDenominator().intValue());
		toFill.setEditRate(editRate);
		toFill.setId(new UuidAdapter(cmrMainElement.getId()).asUuid());
		toFill.setName(cmrMainElement.getName());		
		

	}
	public static void MainElementToCmr(CmrMainElement toFill, MainElement mainElement) {
		toFill.setDuration(mainElement.getEditableUnitDuration() );
		toFill.setEditRateDenominator(mainElement.getEditRate().getDenominator());
		toFill.setEditRateNumerator(mainElement.getEditRate().getNumerator());
		toFill.setId(new UuidAdapter(mainElement.getId()).asCmrUuid());
		toFill.setName(mainElement.getName());
		
	}
}
