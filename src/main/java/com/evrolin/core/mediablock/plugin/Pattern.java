package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.Rate;

/**
 * Class containing the infos of a pattern<br>
 */
public class Pattern extends MainElement {

	protected Rate frameRate;

	public Pattern(){
		super();
		
		// Begins with a default Rate, so getFrameRate returns non-null until setFrameRate is given
		// null.
		frameRate = new Rate(); 
	}
	
	/**
	 * Get the frame rate of the image
	 * @return Rate of frame
	 */

	public Rate getFrameRate() {
		return frameRate;
	}
	
	/**
	 * Set the frame rate of an image
	 * @param frameRate Rate of frame
	 */
	public void setFrameRate(Rate frameRate) {
		this.frameRate = frameRate;
	}

	/**
	 * Equality depends on name alone. A pattern with a null name is equal to nothing, not even
	 * itself.
	 */
	@Override
	public boolean equals(Object other) {
		
		if (other == null)
			return false;
		
		if (!(other instanceof Pattern))
			return false;
		
		if( (getName() != null) && (((Pattern)other).getName() != null) )
		{
			return (((Pattern)other).getName().equals(this.getName()));
		}
		return false;
	}
	
}
