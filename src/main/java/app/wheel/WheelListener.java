/*
 * Declares an empty interface with no methods or constants.
 */
package app.wheel;

public interface WheelListener {
}
