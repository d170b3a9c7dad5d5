/*
 * Empty interface: declares no methods for implementers to provide.
 */
package app.gesture.twofinger.listener;

public interface GestureFeature {
}
