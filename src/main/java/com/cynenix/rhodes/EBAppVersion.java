/*
 * Holds the application version string as one compile-time constant.
 */
package com.cynenix.rhodes;

public class EBAppVersion {
    public static final String ebVersion = "2.5.0.2";
}
