package app.adapter;

/**
 * Declares no methods; implementers only gain the type.
 */
public interface ItemSource {

}
