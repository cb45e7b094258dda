/*
 * Declares eight consistency outcomes; reordering them changes their ordinals and how they
 * compare.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrCPLConsistency.
 */
public enum CmrCPLConsistency {
	ERROR,
	OK,
	CPL_MISSING,
	CPL_PARTIALLY_PRESENT,
	OK_UNLOADABLE,
	KDM_NONE,
	KDM_BAD_DATE,
	KDM_BAD_CERTIFICATE;
}
