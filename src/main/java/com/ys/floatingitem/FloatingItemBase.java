/*
 * An abstract contract that a floating item fulfils; release stays package-private, so outside
 * callers reach it only through FloatingItemSettings.release.
 */
package com.ys.floatingitem;

/**
 * What a floating item offers: hide it at the edge, show it docked, its position, and (inside the
 * package) its release.
 */
public abstract class FloatingItemBase {

    public abstract void hideWithEdge();

    abstract void release();

    public abstract void onDocked();

    public abstract int getX();

    public abstract int getY();
}
