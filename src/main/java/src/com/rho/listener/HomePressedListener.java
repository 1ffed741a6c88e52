/*
 * Declares a single no-argument, void callback that implementing classes must provide.
 */
package src.com.rho.listener;

public interface HomePressedListener {
    public void onHomePressed();
}
