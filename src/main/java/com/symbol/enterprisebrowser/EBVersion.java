/*
 * Holds a product version as four integer parts, with the major number first.
 */
package com.symbol.enterprisebrowser;

public class EBVersion {
	
	public static final int MAJOR = 2;
	public static final int MINOR_1 = 5;
	public static final int MINOR_2 = 0;
	public static final int MINOR_3 = 2;
}
