package com.evrolin.core.mediablock.plugin;

/**
 * Consistency of a show playlist on a mediablock.
 */
public enum SPLConsistency {
	ERROR, //<! Generic error
	OK, //<! Playlist present and playable
	ERROR_ON_CPL, //<! One of its CPLs is not consistent
	SPL_MISSING, //<! Playlist missing
	OTHER; //<! Any other problem
}
