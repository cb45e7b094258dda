/*
 * Tuple-side copy of the plugin SPLConsistency values, listed in the same order.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrSPLConsistency.
 */
public enum CmrSPLConsistency {
	ERROR,
	OK,
	ERROR_ON_CPL,
	SPL_MISSING,
	OTHER;
}
