/*
 * An abstract class with no members, so it holds no state or behaviour.
 */
package com.fentalor.stock.utils;

public abstract class EmptyHolder2 {
}
