package com.cynenix.rhodes;

/**
 * The service side of the app as IRhoListener.onNewIntent names it; this app runs no such service,
 * so no listener call receives one.
 */
public class RhodesService {
}
