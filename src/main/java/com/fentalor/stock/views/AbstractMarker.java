/*
 * Empty abstract class in the views package; it declares no members.
 */
package com.fentalor.stock.views;

public abstract class AbstractMarker {
}
