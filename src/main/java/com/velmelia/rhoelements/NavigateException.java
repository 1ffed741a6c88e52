package com.velmelia.rhoelements;

/**
 * A page callback that could not be sent.
 */
public class NavigateException extends Exception {
}
