/*
 * Declares an empty interface that adds no methods to its implementers.
 */
package com.prirevo.browser.comp;

public interface Marker {

}
