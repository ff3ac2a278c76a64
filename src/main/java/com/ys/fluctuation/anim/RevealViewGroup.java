package com.ys.fluctuation.anim;

/**
 * A parent that can clip its children to a circular reveal: it draws each child through its
 * ViewRevealManager.
 */
public interface RevealViewGroup {

    ViewRevealManager getViewRevealManager();
}
