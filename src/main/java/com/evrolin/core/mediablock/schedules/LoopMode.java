package com.evrolin.core.mediablock.schedules;

/**
 * Loop behaviour of a schedule, each constant carrying a fixed numeric value.
 */
public enum LoopMode {
	Once(0), Loop(1), Rewind(2), Eject(3);
	
	private final long value;
	
	private LoopMode(long val)
	{
		this.value = val;
	} // private LoopMode(long val)
	
	
	public long getValue()
	{
		return this.value;
	} // public long getValue()
	
	
	public static LoopMode getByValue(long value)
	{
		for (LoopMode val: LoopMode.values())
			if (val.getValue() == value)
				return val;
		
		// Any unknown value maps to Eject, so getByValue(7) and getByValue(3) both give Eject.
		return LoopMode.Eject;
	} // public static LoopMode getByValue(long value)
}
