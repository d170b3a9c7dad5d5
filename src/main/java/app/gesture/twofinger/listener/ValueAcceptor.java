/*
 * Single-method callback taking a typed string and an int named remove.
 */
package app.gesture.twofinger.listener;

public interface ValueAcceptor {

    void accept(final String typedValue, int remove);
}
