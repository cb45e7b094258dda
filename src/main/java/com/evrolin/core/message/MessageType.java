package com.evrolin.core.message;

/**
 * Tells which kind of object a message embeds.
 */
public enum MessageType {
    SCHEDULE // a message which embed a SCHEDULE object
    , PLAYLIST // a message which embed a PLAYLIST object
    , COMMAND // a message which embed a COMMAND object
}
