/*
 * Exposes two custom permission names as string constants, nested under a permission class for
 * code to reference.
 */
package com.symbol.enterprisebrowser;

public final class Manifest {
	public static final class permission {

		public static final String APPCONFIGURATION_UTILITY = "com.symbol.enterprisebrowser.APPCONFIGURATION_UTILITY";

		public static final String INTERNAL_BROADCAST = "com.symbol.enterprisebrowser.INTERNAL_BROADCAST";
	}

}
