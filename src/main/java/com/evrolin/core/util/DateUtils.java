package com.evrolin.core.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

	/**
	 * The hour, in the local time zone, at which a cinema day starts: a cinema day runs from this hour of
	 * the morning to the same hour the next day, so that late shows count in the day they started.
	 */
	public static final int CINEMA_DAY_START_HOUR = 6;

	private DateUtils() {
	}

	/**
	 * @param day any time of a calendar day
	 * @param start true for the start of that day's cinema day, false for its end
	 * @return the start of the cinema day of that calendar day (at {@link #CINEMA_DAY_START_HOUR}), or its
	 *         end (the same hour the next day)
	 */
	public static Date dayToCinemaDayFrontier(Date day, boolean start) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		calendar.set(Calendar.HOUR_OF_DAY, CINEMA_DAY_START_HOUR);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (!start) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTime();
	}
}
