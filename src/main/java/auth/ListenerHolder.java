/*
 * Mutable holder for one public AuthListener reference, without any synchronization.
 */
package auth;

public final class ListenerHolder {
    public AuthListener listener;
}
