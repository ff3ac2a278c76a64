/*
 * Drives one floating item from its config: it builds the item view, installs the drag handler for
 * modes other than 0 and 1, and runs the idle behaviour that parks the item at a screen edge.
 * showView starts a 3-second snapTimer. When it finishes, the item slides half off an edge, fades
 * to half alpha and is marked autoHidden. TouchHandler cancels that timer on touch down and
 * restarts it on release. Docking and hiding choices come from static ScreenUtils flags shared by
 * every instance, and the hidden-edge flags set during a mode-3 snap pick the axis animateToEdge
 * moves along. cancelAnimations stops whatever the two animator fields and the snap timer hold.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public class DraggableFloatingItem extends FloatingItemBase {
    /**
     * Same context as config.context; used for screen-size and density lookups here and in
     * TouchHandler.
     */
    Context context;
    private View anchorView;
    public ItemView itemView;
    /**
     * Upper Y bound for drags, applied by TouchHandler only while ScreenUtils.edgeDocking is off.
     */
    int maxY;
    /**
     * True while the view is visible after the first show; hideView and showView use it to skip
     * repeated work.
     */
    private boolean shown;
    FloatingItemSettings.Config config;
    PositionListener positionListener;
    DragListener dragListener;
    MoveListener moveListener;
    /**
     * minY is the matching lower drag bound; touchSlop is the platform's scaled slop in pixels,
     * the most a press may travel and still count as a click.
     */
    int minY, touchSlop;

    DraggableFloatingItem(FloatingItemSettings.Config config) {
        this.config = config;
        this.minY = config.minY;
        this.maxY = config.maxY;
        this.anchorView = config.anchorView;
        this.positionListener = config.positionListener;
        this.dragListener = config.dragListener;
        this.moveListener = config.moveListener;
        ViewConfiguration viewConfiguration = ViewConfiguration.get(config.context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        // TouchHandler and delayClickTimer read these listener fields directly.
        this.clickListener = this.config.clickListener;
        this.touchListener = this.config.touchListener;
        this.context = this.config.context;
        // Mode 0 gets no drag handler here; its view class depends on the API level, with
        // LegacyItemView below Android 7.1.
        if (this.config.mode == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                this.itemView = new DefaultItemView(config.context);
            } else {
                this.itemView = new LegacyItemView(config.context);
            }
        } else {
            // Every other mode uses DefaultItemView and goes through installTouchListeners, which
            // in turn skips mode 1.
            this.itemView = new DefaultItemView(config.context);
            this.installTouchListeners();
        }

        this.itemView.initPosition(this.config.startX, this.config.startY);
        this.itemView.initLayout(this.config.gravity, this.config.targetX, this.config.targetY);
        this.itemView.attachView(this.config.view);
        this.itemView.setClickListener(this.config.clickListener);


        // The timers these callbacks lead to are field initializers, which Java runs before this
        // constructor body, so they already exist when the controller calls back.
        edgeHelper = new EdgeController(config.context, config.edgeHideSize, config.edgeShowSize, new VisibilityListener() {
            @Override
            public void onIdle() {
                // keepVisible only blocks the idle path; an explicit hide from the controller
                // still applies.
                if (!DraggableFloatingItem.this.config.keepVisible) hideView();
            }

            @Override
            public void onHide() {
                hideView();
            }

            @Override
            public void onShow() {
                showView();
            }
        });
    }

    /**
     * Stops both animators and the pending auto-snap. On Android, cancel also delivers
     * onAnimationEnd, so the slide's end listener still restores full alpha and clears
     * slideAnimator.
     */
    final void cancelAnimations() {
        if (this.edgeAnimator != null && this.edgeAnimator.isRunning()) {
            this.edgeAnimator.cancel();
        }

        if (this.slideAnimator != null && this.slideAnimator.isRunning()) {
            this.slideAnimator.cancel();
        }

        if (this.snapTimer != null) {
            this.snapTimer.cancel();
        }
    }

    /**
     * The four hidden-edge flags are static in ScreenUtils, so clearing them affects every item
     * that reads them.
     */
    final void clearEdgeState() {
        ScreenUtils.hiddenBottom = false;
        ScreenUtils.hiddenLeft = false;
        ScreenUtils.hiddenRight = false;
        ScreenUtils.hiddenTop = false;
    }

    /**
     * Leaves at most one hidden-edge flag set, with priority bottom, then left, then right, then
     * top. Example: with left and top both set, the left branch clears bottom and right, and the
     * final step clears top.
     */
    final void updateEdgeState() {
        if (ScreenUtils.hiddenBottom) {
            ScreenUtils.hiddenLeft = false;
            ScreenUtils.hiddenRight = false;
        } else if (!ScreenUtils.hiddenLeft) {
            if (!ScreenUtils.hiddenRight) {
                if (ScreenUtils.hiddenTop) {
                    ScreenUtils.hiddenLeft = false;
                    ScreenUtils.hiddenRight = false;
                    ScreenUtils.hiddenBottom = false;
                }

                // Only top, or no flag, is set at this point, so top is kept and the shared clear
                // below is skipped.
                return;
            }

            ScreenUtils.hiddenLeft = false;
            ScreenUtils.hiddenBottom = false;
        } else {
            ScreenUtils.hiddenBottom = false;
            ScreenUtils.hiddenRight = false;
        }

        ScreenUtils.hiddenTop = false;
    }

    /**
     * One TouchHandler instance is shared, so the children of a group share its press and drag
     * state. For a group, only the direct children present now get the listener, not the group
     * itself; a single view gets it directly and itemView.touchClicks is set.
     */
    private void installTouchListeners() {
        if (this.config.mode != 1) {
            View.OnTouchListener touchHandler = new TouchHandler(this);
            if (this.getView() instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) this.getView();
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; ++index) {
                    View child = group.getChildAt(index);
                    child.setOnTouchListener(touchHandler);
                }
            } else {
                this.getView().setOnTouchListener(touchHandler);
                this.itemView.touchClicks = true;
            }

        }
    }

    /**
     * Precondition: the caller has already assigned slideAnimator and added its update listener. A
     * missing config interpolator is filled with a cached DecelerateInterpolator and written back
     * into config, so later slides reuse it.
     */
    final void startSlideAnimation() {
        if (this.config.interpolator == null) {
            if (this.interpolator == null) {
                this.interpolator = new DecelerateInterpolator();
            }

            this.config.interpolator = this.interpolator;
        }

        this.slideAnimator.setInterpolator(this.config.interpolator);
        this.slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                itemView.setAlpha(1.0F);
                if (slideAnimator != null) {
                    slideAnimator.removeAllUpdateListeners();
                    slideAnimator.removeAllListeners();
                    slideAnimator = null;
                }

            }
        });
        this.slideAnimator.setDuration(this.config.duration).start();
    }

    // Moves the item half off the edge chosen on release, then fades it.
    private void animateToEdge() {
        ScreenUtils.animatingToEdge = true;
        View anchor = this.anchorView;
        if (anchor == null) {
            anchor = this.getView();
        }

        int screenWidth = ScreenUtils.getScreenWidth(this.config.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.config.context);
        int width = this.getView().getWidth();
        int height = this.getView().getHeight();
        // halfWidth comes from the anchor's width even for the top and bottom cases, and the
        // anchor falls back to the item's own view.
        int halfWidth = anchor.getWidth() / 2;
        int x = this.itemView.getX();
        int y = this.itemView.getY();
        // Takes the single edge flag left by the last mode-3 snap; with none, the nearer side.
        if (ScreenUtils.hiddenTop) {
            this.edgeAnimator = ObjectAnimator.ofInt(y, -halfWidth);
        } else if (ScreenUtils.hiddenLeft) {
            this.edgeAnimator = ObjectAnimator.ofInt(x, -halfWidth);
        } else if (ScreenUtils.hiddenBottom) {
            this.edgeAnimator = ObjectAnimator.ofInt(y, screenHeight - height + halfWidth);
        } else if (ScreenUtils.hiddenRight || x * 2 + width > screenWidth) {
            // Example: screenWidth 1080, width 150, anchor width 150, x 700: 1400 + 150 > 1080, so
            // the target is 1080 - 150 + 75 = 1005, leaving 75 pixels on screen.
            this.edgeAnimator = ObjectAnimator.ofInt(x, screenWidth - width + halfWidth);
        } else {
            this.edgeAnimator = ObjectAnimator.ofInt(x, -halfWidth);
        }

        this.edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                // The axis is decided on each frame from the flags: top or bottom moves Y, and any
                // other case moves X.
                if (!ScreenUtils.hiddenTop && !ScreenUtils.hiddenBottom) {
                    itemView.setX(value);
                } else {
                    itemView.setY(value);
                }

            }
        });
        this.edgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (slideAnimator != null) {
                    edgeAnimator.removeAllUpdateListeners();
                    edgeAnimator.removeAllListeners();
                    edgeAnimator = null;
                }

                fadeToTranslucent();
            }
        });
        this.edgeAnimator.setDuration(this.config.duration).start();
    }

    /**
     * Fades alpha from 1.0 to 0.5 over config.duration. It reuses the edgeAnimator field, so a
     * touch down can cancel the fade; TouchHandler then resets alpha to 1.
     */
    private void fadeToTranslucent() {
        this.edgeAnimator = ObjectAnimator.ofFloat(1.0F, 0.5F);
        this.edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (Float) animator.getAnimatedValue();
                itemView.setAlpha(alpha);
            }
        });
        this.edgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (slideAnimator != null) {
                    edgeAnimator.removeAllUpdateListeners();
                    edgeAnimator.removeAllListeners();
                    edgeAnimator = null;
                }

            }
        });
        this.edgeAnimator.setDuration(this.config.duration).start();
    }

    // Slides the item half off the nearer side, then fades it.
    private void slideToPartialEdge() {
        View anchor = this.anchorView;
        if (anchor == null) {
            anchor = this.getView();
        }

        int screenWidth = ScreenUtils.getScreenWidth(this.config.context);
        int halfWidth = anchor.getWidth() / 2;
        int x = this.itemView.getX();
        // The right-of-centre test uses the anchor's width. Without an anchorView the item ends
        // with half its width on screen; with one it shifts right by half the anchor's width;
        // otherwise it moves to -halfWidth. Example: screenWidth 1080, width 120, x 900: 1800 +
        // 120 > 1080, so the target is 1080 - 60 = 1020.
        int targetX = (x * 2) + anchor.getWidth() > screenWidth ? (this.anchorView == null ? screenWidth - halfWidth : x + halfWidth) : -halfWidth;
        this.edgeAnimator = ObjectAnimator.ofInt(x, targetX);
        this.edgeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                itemView.setX(value);
            }
        });
        this.edgeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (slideAnimator != null) {
                    edgeAnimator.removeAllUpdateListeners();
                    edgeAnimator.removeAllListeners();
                    edgeAnimator = null;
                }

                fadeToTranslucent();
            }
        });
        this.edgeAnimator.setDuration(this.config.duration).start();
    }

    /**
     * Returns the item fully to the nearer side edge, but only while edge docking is off. Example:
     * screenWidth 1080, width 100: x 500 gives 1000 + 100 > 1080, target 980; x 480 gives 1060,
     * target 0.
     */
    final void slideToScreenEdge() {
        if (!ScreenUtils.edgeDocking) {
            final View view = this.getView();
            final int x = this.itemView.getX();
            int targetX = 0;
            if (x * 2 + view.getWidth() > ScreenUtils.getScreenWidth(this.config.context)) {
                targetX = ScreenUtils.getScreenWidth(this.config.context) - view.getWidth();
            }

            this.slideAnimator = ObjectAnimator.ofInt(x, targetX);
            this.slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int value = (Integer) animator.getAnimatedValue();
                    itemView.setX(value);
                }
            });
            this.startSlideAnimation();
        }

    }

    @Override
    public void hideWithEdge() {
        // Passes state 0 to the edge controller before hiding; onDocked passes 1.
        this.edgeHelper.setState(0);
        this.hideView();
    }

    @Override
    void release() {
        // Either timer may be pending, whatever autoHide is now.
        snapTimer.cancel();
        delayClickTimer.cancel();

        this.itemView.release();
        this.shown = false;

        try {
            // unregisterReceiver throws if the controller is not registered; the catch swallows
            // that, so a repeated release does not throw here.
            this.config.context.unregisterReceiver(this.edgeHelper);
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onDocked() {
        this.edgeHelper.setState(1);
        this.showView();
        boolean rightSide = false;
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        // Centre test: the item counts as right-side when its midpoint is past half the screen
        // width.
        if (this.itemView.getX() * 2 + this.getView().getWidth() > screenWidth) {
            rightSide = true;
        }

        if (this.positionListener != null) {
            this.positionListener.onPositionChanged(this.getView(), rightSide);
        }

    }

    @Override
    public int getX() {
        return this.itemView.getX();
    }

    @Override
    public int getY() {
        return this.itemView.getY();
    }

    public View getView() {
        return this.config.view;
    }

    /**
     * Does nothing before the first show or when already hidden; INVISIBLE keeps the view's layout
     * space.
     */
    void hideView() {
        if (!this.firstShow && this.shown) {
            this.getView().setVisibility(View.INVISIBLE);
            this.shown = false;
        }

    }

    void showView() {
        // The first call shows the item through itemView.show(). Later calls only change
        // visibility and return early when already shown, so the timers are not restarted.
        if (this.firstShow) {
            this.itemView.show();
            this.firstShow = false;
        } else {
            if (this.shown) {
                return;
            }

            this.getView().setVisibility(View.VISIBLE);
        }

        this.shown = true;
        // With global autoHide off, the 3-second auto-snap starts unless the item is already
        // parked; with autoHide on, the 5-second timer runs instead and fires a click.
        if (!this.autoHidden && !ScreenUtils.autoHide) {
            this.snapTimer.start();
        }

        if (ScreenUtils.autoHide) {
            this.delayClickTimer.start();
        }

    }

    /**
     * Package-visible because TouchHandler assigns it before calling startSlideAnimation.
     */
    ValueAnimator slideAnimator;
    private TimeInterpolator interpolator;
    private ValueAnimator edgeAnimator;
    /**
     * Set by TouchHandler on every release: true only for a press within 500 ms that stayed within
     * touchSlop.
     */
    boolean clicked;
    /**
     * Set when the snap timer parks the item; the next click then brings it back instead of
     * reaching clickListener.
     */
    boolean autoHidden = false;
    private EdgeController edgeHelper;
    private boolean autoSnapEnabled = true;
    private boolean firstShow = true;
    /**
     * Single 3-second countdown with an empty onTick. It is started by showView and on each
     * release, and cancelled on touch down and in release.
     */
    CountDownTimer snapTimer = new CountDownTimer(3000L, 3000L) {
        @Override
        public void onFinish() {
            // With edge docking the item moves half off the edge from the last snap; without it,
            // half off the nearer side.
            if (DraggableFloatingItem.this.autoSnapEnabled) {
                if (ScreenUtils.edgeDocking) {
                    DraggableFloatingItem.this.animateToEdge();
                } else {
                    DraggableFloatingItem.this.slideToPartialEdge();
                }

                DraggableFloatingItem.this.autoHidden = true;
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    };

    /**
     * Started by showView only while ScreenUtils.autoHide is on, and it checks the flag again when
     * it finishes.
     */
    private CountDownTimer delayClickTimer = new CountDownTimer(5000L, 5000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (ScreenUtils.autoHide) {
                clickListener.onClick(getView());
            }
        }
    };

    View.OnClickListener clickListener;
    View.OnTouchListener touchListener;
    /**
     * When true, drags still track the finger but do not move the item.
     */
    boolean positionLocked = false;
}
