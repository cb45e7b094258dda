package com.evrolin.core.mediablock.schedules;

/**
 * The status of a schedule on a mediablock. The mediablock plug-ins name its values.
 */
public enum ScheduleStatus {
}
