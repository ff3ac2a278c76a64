/*
 * Receives EdgeController's idle, hide and show decisions for the item.
 */
package com.ys.floatingitem;

public interface VisibilityListener {
    void onIdle();

    void onHide();

    void onShow();
}
