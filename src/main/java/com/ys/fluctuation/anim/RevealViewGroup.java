/*
 * A contract for a parent that exposes the ViewRevealManager driving its children's circular
 * reveal clipping.
 */
package com.ys.fluctuation.anim;

/**
 * A parent that can clip its children to a circular reveal: it draws each child through its
 * ViewRevealManager, calling clipToReveal from drawChild between a canvas save and restore.
 */
public interface RevealViewGroup {

    ViewRevealManager getViewRevealManager();
}
