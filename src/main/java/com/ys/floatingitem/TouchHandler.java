/*
 * Turns touch events on the item into drags, clicks and release animations for one
 * DraggableFloatingItem. ACTION_DOWN records the press and stops the running animations and the
 * snap timer. ACTION_MOVE shifts the item by the raw finger delta, with Y clamped. ACTION_UP
 * decides whether the press was a click, then snaps the item to an edge in mode 3 or returns it to
 * the configured target in mode 4, and restarts the snap timer. Mode 3 writes the static
 * ScreenUtils hidden-edge flags, which the slide's update listener and the owner's edge animations
 * read later.
 */
package com.ys.floatingitem;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * One instance may serve several child views, so the press and last-position fields are shared
 * among them.
 */
class TouchHandler implements View.OnTouchListener {
    /**
     * Raw screen movement since the previous event, recomputed on each move.
     */
    float deltaX, deltaY;
    float lastRawX;
    float lastRawY;
    /**
     * Position proposed by the current move, after clamping.
     */
    int newX, newY;

    /**
     * Raw position and wall-clock time at touch down, used only for click detection.
     */
    float downRawX;
    float downRawY;
    long downTime;

    final DraggableFloatingItem owner;

    TouchHandler(DraggableFloatingItem owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the pending auto-snap so the item is not parked during the press;
                // cancelAnimations below repeats this and also cancels both animators.
                owner.snapTimer.cancel();

                downTime = System.currentTimeMillis();
                // lastRaw starts at the down point, so the first move measures from there.
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();

                owner.cancelAnimations();

                // Undoes any half-alpha fade at once, since the fade animator has just been
                // cancelled.
                owner.itemView.setAlpha(1.0F);
                break;
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();

                owner.clicked = true;
                float lastX = lastRawX, downX = downRawX;
                float lastY = lastRawY, downY = downRawY;

                // A short press that barely moved counts as a click
                if (upTime - downTime > 500 || Math.abs(lastX - downX) > owner.touchSlop || Math.abs(lastY - downY) > owner.touchSlop) {
                    // Example with touchSlop 24: a press down at (100, 200) whose last move was at
                    // (110, 230), held 300 ms, travels 30 in Y, which exceeds 24, so it is a drag.
                    // Travel is measured to the last move position, not to the up event.
                    owner.clicked = false;
                }

                if (owner.clicked) {
                    // A click on a parked item brings it back instead of calling clickListener;
                    // the mode switch below still runs.
                    if (owner.autoHidden) {
                        owner.slideToScreenEdge();
                        owner.autoHidden = false;
                    } else if (owner.clickListener != null) {
                        owner.clickListener.onClick(view);
                    }
                }

                // Modes other than 3 and 4 leave the item where it was dropped.
                switch (owner.config.mode) {
                    case 3:
                        // Snap to the nearest screen edge
                        int screenWidth = ScreenUtils.getScreenWidth(owner.config.context);
                        // The lower limit for Y.
                        int screenHeight = ScreenUtils.getScreenHeight(owner.config.context);
                        int snapThreshold = ScreenUtils.snapThreshold;
                        int itemX = owner.itemView.getX();
                        int maxItemX = screenWidth - owner.getView().getWidth();
                        int itemY = owner.itemView.getY();
                        int maxItemY = screenHeight - owner.getView().getHeight();

                        boolean lowerY = false;
                        boolean isRightSide;
                        if (ScreenUtils.edgeDocking) {
                            // With docking, side and half are judged by the item's top-left corner
                            // against the screen's middle; without docking, by the item's centre.
                            // Example: screenWidth 1080, width 200, itemX 500: docking gives left
                            // (500 < 540), while no docking gives right (1000 + 200 > 1080).
                            isRightSide = itemX > screenWidth / 2;
                            lowerY = itemY > screenHeight / 2;
                        } else {
                            isRightSide = itemX * 2 + owner.getView().getWidth() > screenWidth;
                        }

                        // The listener hears the side before the animation starts, even when
                        // docking later picks the top or bottom edge.
                        if (owner.positionListener != null) {
                            owner.positionListener.onPositionChanged(owner.getView(), isRightSide);
                        }

                        // Used only without edge docking, for a plain side snap.
                        int targetX = isRightSide ? screenWidth - owner.getView().getWidth() : 0;

                        if (ScreenUtils.edgeDocking) {
                            // marginX and marginY move the right and bottom edges inward for these
                            // distance tests.
                            int distanceToRightEdge = Math.abs(screenWidth - ScreenUtils.marginX - itemX);
                            int distanceToBottomEdge = Math.abs(screenHeight - ScreenUtils.marginY - itemY);
                            // 25 dp in pixels. It sets how near the top counts as at the top, and
                            // the X an item must exceed to snap to the top.
                            int topThreshold = DensityUtils.dpToPx(owner.context, 25);

                            if (ScreenUtils.autoHide) {
                                // Usable width and height less insets and margins. Whenever
                                // conditionRight <= conditionBottom, that is, the usable width is
                                // at most the usable height, the right edge is taken once the top
                                // and left tests fail.
                                int conditionRight = screenWidth - ScreenUtils.rightInset - ScreenUtils.marginX;
                                int conditionBottom = screenHeight - ScreenUtils.bottomInset - ScreenUtils.marginY;

                                // The two autoHide branches differ only in whether itemY equal to
                                // topThreshold still counts as near the top.
                                if (ScreenUtils.alternateSnap) {
                                    // Example with a 1080 x 2340 screen, topThreshold 70 and no
                                    // insets or margins: an item at (600, 100) is in the upper
                                    // half, has X above Y and X above 70, so it snaps to the top.
                                    if (!lowerY && (itemX > itemY || itemY <= topThreshold) && conditionRight > itemY && itemX > topThreshold) {
                                        // Clearing first and then setting one flag leaves exactly
                                        // one edge set, so updateEdgeState finds nothing to
                                        // resolve.
                                        owner.clearEdgeState();
                                        ScreenUtils.hiddenTop = true;
                                        owner.updateEdgeState();
                                        // Targets are fully on-screen positions: Y 0 for top, X 0
                                        // for left, maxItemX for right, maxItemY for bottom. The
                                        // update listener below clamps the other axis.
                                        owner.slideAnimator = ObjectAnimator.ofInt(itemY, 0);
                                    } else if (itemX < itemY && itemX <= snapThreshold) {
                                        owner.clearEdgeState();
                                        ScreenUtils.hiddenLeft = true;
                                        owner.updateEdgeState();
                                        owner.slideAnimator = ObjectAnimator.ofInt(itemX, 0);
                                    } else if (itemX > itemY && screenWidth - ScreenUtils.rightInset < distanceToBottomEdge || conditionRight <= conditionBottom) {
                                        owner.clearEdgeState();
                                        ScreenUtils.hiddenRight = true;
                                        owner.updateEdgeState();
                                        owner.slideAnimator = ObjectAnimator.ofInt(itemX, maxItemX);
                                    } else {
                                        owner.clearEdgeState();
                                        ScreenUtils.hiddenBottom = true;
                                        owner.updateEdgeState();
                                        owner.slideAnimator = ObjectAnimator.ofInt(itemY, maxItemY);
                                    }
                                } else if (!lowerY && (itemX > itemY || itemY < topThreshold) && conditionRight > itemY && itemX > topThreshold) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenTop = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemY, 0);
                                } else if (itemX < itemY && itemX <= snapThreshold) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenLeft = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemX, 0);
                                } else if (itemX > itemY && screenWidth - ScreenUtils.rightInset < distanceToBottomEdge || conditionRight <= conditionBottom) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenRight = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemX, maxItemX);
                                } else {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenBottom = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemY, maxItemY);
                                }
                            } else if (ScreenUtils.alternateSnap) {
                                // Top requires the upper half and either X above Y with more room
                                // to the right than above, or Y exactly 0.
                                if (!lowerY && (itemX > itemY && distanceToRightEdge > itemY || itemY == 0)) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenTop = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemY, 0);
                                } else if (itemX < itemY && distanceToBottomEdge > itemX) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenLeft = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemX, 0);
                                } else if (lowerY && distanceToBottomEdge < distanceToRightEdge) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenBottom = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemY, maxItemY);
                                } else {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenRight = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemX, maxItemX);
                                }
                            } else {
                                if (!lowerY && (itemX > itemY && distanceToRightEdge > itemY || itemY == 0)) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenTop = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemY, 0);
                                } else if (itemX < itemY && distanceToBottomEdge > itemX) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenLeft = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemX, 0);
                                } else if (lowerY && distanceToBottomEdge < distanceToRightEdge) {
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenBottom = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemY, maxItemY);
                                } else {
                                    // Example: (900, 2000) fails the bottom test because 340 is
                                    // not below 180, so it goes right.
                                    owner.clearEdgeState();
                                    ScreenUtils.hiddenRight = true;
                                    owner.updateEdgeState();
                                    owner.slideAnimator = ObjectAnimator.ofInt(itemX, maxItemX);
                                }
                            }
                        } else {
                            // Without docking only X moves; the update listener's final branch
                            // sets X alone.
                            owner.slideAnimator = ObjectAnimator.ofInt(itemX, targetX);
                        }
                        // Start position and screen size are captured for the listener. Each frame
                        // clamps the cross axis from the start values, so that axis jumps to its
                        // clamped value on the first frame while the animated axis moves.
                        final int startX = itemX;
                        final int screenW = screenWidth;
                        final int startY = itemY;
                        final int screenH = screenHeight;
                        owner.slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animator) {
                                int animValue = (Integer) animator.getAnimatedValue();
                                // 50 dp and 30 dp in pixels, recomputed each frame; they set how
                                // far the item is kept from the screen edges.
                                int autoHideWidth = DensityUtils.dpToPx(owner.context, 50);
                                int sideHideItemWidth = DensityUtils.dpToPx(owner.context, 30);

                                // The hidden-edge flags are read on every frame, not captured at
                                // release.
                                if (ScreenUtils.edgeDocking) {
                                    if (ScreenUtils.alternateSnap) {
                                        // Top: X is kept between 30 dp and screenW - 30 dp -
                                        // width, and Y follows the animation, floored at 0.
                                        if (ScreenUtils.hiddenTop) {
                                            int left = (startX < screenW - sideHideItemWidth - owner.getView().getWidth()) ? startX : screenW - sideHideItemWidth - owner.getView().getWidth();
                                            left = left >= sideHideItemWidth ? left : sideHideItemWidth;
                                            int clampedY = animValue >= 0 ? animValue : 0;
                                            owner.itemView.setPosition(left, clampedY);
                                        } else if (!ScreenUtils.hiddenBottom && !ScreenUtils.hiddenRight) {
                                            int clampedY = startY;
                                            clampedY = clampedY >= sideHideItemWidth ? clampedY : sideHideItemWidth;
                                            if (ScreenUtils.fullHeightClamp) {
                                                clampedY = clampedY > screenH - autoHideWidth - owner.getView().getHeight() ? screenH - autoHideWidth - owner.getView().getHeight() : clampedY;
                                            } else {
                                                clampedY = clampedY > screenH - sideHideItemWidth - owner.getView().getHeight() ? screenH - sideHideItemWidth - owner.getView().getHeight() : clampedY;
                                            }
                                            owner.itemView.setPosition(animValue, clampedY);
                                        } else if (ScreenUtils.hiddenRight) {
                                            // Keeps the item's left edge at least 50 dp from the
                                            // right screen edge. Example at 150 px for 50 dp,
                                            // screenW 1080 and width 120: the final value 960
                                            // leaves 120 < 150, so X becomes 930.
                                            int clampedX = screenW - animValue < autoHideWidth ? screenW - autoHideWidth : animValue;
                                            int clampedY = startY;
                                            clampedY = clampedY >= sideHideItemWidth ? clampedY : sideHideItemWidth;
                                            if (ScreenUtils.fullHeightClamp) {
                                                clampedY = clampedY > screenH - autoHideWidth - owner.getView().getHeight() ? screenH - autoHideWidth - owner.getView().getHeight() : clampedY;
                                            } else {
                                                // Without fullHeightClamp the Y cap is screenH minus
                                                // 75 dp, independent of the view's height;
                                                // autoHideWidth / 2 is integer division.
                                                clampedY = clampedY > screenH - autoHideWidth - autoHideWidth / 2 ? screenH - autoHideWidth - autoHideWidth / 2 : clampedY;
                                            }
                                            owner.itemView.setPosition(clampedX, clampedY);
                                        } else {
                                            // Bottom: Y animates, and X is kept between 30 dp and
                                            // screenW - 30 dp - width.
                                            int clampedX = startX;
                                            clampedX = clampedX > sideHideItemWidth ? clampedX : sideHideItemWidth;
                                            clampedX = clampedX > screenW - sideHideItemWidth - owner.getView().getWidth() ? screenW - sideHideItemWidth - owner.getView().getWidth() : clampedX;
                                            owner.itemView.setPosition(clampedX, animValue);
                                        }
                                    } else {
                                        // Same shapes as above, but every margin is 30 dp and
                                        // fullHeightClamp is not consulted; the right case caps Y
                                        // at screenH - 60 dp.
                                        if (ScreenUtils.hiddenTop) {
                                            int left = (startX < screenW - sideHideItemWidth - owner.getView().getWidth()) ? startX : screenW - sideHideItemWidth - owner.getView().getWidth();
                                            int clampedY = animValue >= 0 ? animValue : 0;
                                            left = left >= sideHideItemWidth ? left : sideHideItemWidth;
                                            owner.itemView.setPosition(left, clampedY);
                                        } else if (!ScreenUtils.hiddenBottom && !ScreenUtils.hiddenRight) {
                                            int clampedY = startY;
                                            clampedY = clampedY >= sideHideItemWidth ? clampedY : sideHideItemWidth;
                                            clampedY = clampedY > screenH - sideHideItemWidth - owner.getView().getHeight() ? screenH - sideHideItemWidth - owner.getView().getHeight() : clampedY;
                                            owner.itemView.setPosition(animValue, clampedY);
                                        } else if (ScreenUtils.hiddenRight) {
                                            int clampedX = screenW - animValue < sideHideItemWidth ? screenW - sideHideItemWidth : animValue;
                                            int clampedY = startY;
                                            clampedY = clampedY >= sideHideItemWidth ? clampedY : sideHideItemWidth;
                                            clampedY = clampedY > screenH - sideHideItemWidth - sideHideItemWidth ? screenH - sideHideItemWidth - sideHideItemWidth : clampedY;
                                            owner.itemView.setPosition(clampedX, clampedY);
                                        } else {
                                            int clampedX = startX;
                                            clampedX = clampedX > sideHideItemWidth ? clampedX : sideHideItemWidth;
                                            clampedX = clampedX > screenW - sideHideItemWidth - owner.getView().getWidth() ? screenW - sideHideItemWidth - owner.getView().getWidth() : clampedX;
                                            owner.itemView.setPosition(clampedX, animValue);
                                        }
                                    }
                                } else {
                                    owner.itemView.setX(animValue);
                                }
                            }
                        });

                        // Only mode 3 reports the final position to moveListener.
                        owner.slideAnimator.addListener(new MoveEndListener(this));
                        owner.startSlideAnimation();
                        break;
                    case 4:
                        // The animator has no target object, so "x" and "y" serve only as keys for
                        // getAnimatedValue. The item moves back to the configured target on both
                        // axes at once.
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofInt("x", owner.itemView.getX(), owner.config.targetX);
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofInt("y", owner.itemView.getY(), owner.config.targetY);
                        owner.slideAnimator = ObjectAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{pvhX, pvhY});
                        owner.slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int updatedX = (Integer) valueAnimator.getAnimatedValue("x");
                                int updatedY = (Integer) valueAnimator.getAnimatedValue("y");
                                owner.itemView.setPosition(updatedX, updatedY);
                            }
                        });
                        owner.startSlideAnimation();
                        break;
                }
                // Restarts the 3-second auto-snap after every release, whatever the mode or click
                // result.
                owner.snapTimer.start();
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, not from touch down, so the item
                // follows the finger step by step.
                deltaX = event.getRawX() - lastRawX;
                deltaY = event.getRawY() - lastRawY;
                if (owner.dragListener != null) {
                    // The 10-pixel test applies to each step, so a slow drag that moves under 10
                    // pixels per event never reaches dragListener.
                    if (Math.abs(deltaX) >= 10 || Math.abs(deltaY) >= 10) {
                        owner.dragListener.onDrag((int) (event.getRawX()), (int) (event.getRawY()));
                    }
                }

                // The cast truncates, so the fraction of a pixel in each step is lost; lastRaw
                // still advances below.
                newX = (int) (owner.itemView.getX() + deltaX);
                newY = (int) (owner.itemView.getY() + deltaY);

                int minYCoord = 0;
                // Y is first kept fully on screen, from 0 to the screen height minus the view
                // height; X is never clamped.
                int maxYCoord = ScreenUtils.getScreenHeight(owner.config.context) - owner.getView().getHeight();

                if (newY < minYCoord)
                    newY = minYCoord;
                else if (newY > maxYCoord)
                    newY = maxYCoord;

                // Without docking, the configured minY and maxY then apply; maxY is applied last,
                // so it wins if minY exceeds it.
                if (!ScreenUtils.edgeDocking) {
                    if (newY < owner.minY)
                        newY = owner.minY;

                    if (newY > owner.maxY)
                        newY = owner.maxY;
                }

                // A locked item stays put, but lastRaw still updates below, so unlocking later
                // causes no jump.
                if (!owner.positionLocked) {
                    owner.itemView.setPosition(newX, newY);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
        }

        // The outer listener sees every action after the internal handling.
        if (owner.touchListener != null) {
            owner.touchListener.onTouch(view, event);
        }

        // Returning false passes the event on to the view's own onTouchEvent; move and up events
        // reach this handler only if that view consumes the down.
        return false;
    }
}
