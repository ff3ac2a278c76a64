/*
 * Wraps one view in a WindowManager window. The constructor fixes a non-focusable, wrap-content
 * layout at top-start; initPosition and initLayout adjust it before show adds the view, and
 * afterwards setPosition pushes each move through updateViewLayout. The attached flag makes show
 * and release safe to repeat, and lets position changes made before show wait in params.
 * attachView must come before show, setClickListener or setAlpha, because all three use the view.
 */
package com.ys.floatingitem;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Puts the item's view in a window of its own over the app and moves that window. Positions are
 * the window's x and y in px from its gravity corner.
 */
public abstract class ItemView {
    protected final WindowManager windowManager;
    protected final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    protected View view;
    /**
     * True between addView and removeViewImmediate; it keeps the view from being added or removed
     * twice.
     */
    private boolean attached;
    /**
     * The item's TouchHandler sits on the view itself and clicks it, so the platform must not.
     */
    boolean touchClicks;

    ItemView(Context context, int windowType) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.type = windowType;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and input still go to the app behind the window; no-limits lets
        // the window sit partly off screen, as an item hidden at the edge needs.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.START;
    }

    public void initPosition(int x, int y) {
        params.x = x;
        params.y = y;
    }

    /**
     * The corner the position counts from. The target (where mode 4 returns the item) stays with
     * the item's settings; the window needs only the gravity.
     */
    public void initLayout(int gravity, int targetX, int targetY) {
        // Zero means no gravity was set, so the top-start default stays.
        if (gravity != 0) {
            params.gravity = gravity;
        }
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void setClickListener(View.OnClickListener listener) {
        // When touchClicks is set, this returns without touching the view, so touchClicks must be
        // set before this call for it to take effect.
        if (listener != null && !touchClicks) {
            view.setOnClickListener(listener);
        }
    }

    public void show() {
        if (!attached) {
            windowManager.addView(view, params);
            attached = true;
        }
    }

    public void release() {
        if (attached) {
            windowManager.removeViewImmediate(view);
            attached = false;
        }
    }

    public int getX() {
        return params.x;
    }

    public int getY() {
        return params.y;
    }

    public void setX(int x) {
        setPosition(x, params.y);
    }

    public void setY(int y) {
        setPosition(params.x, y);
    }

    public void setPosition(int x, int y) {
        params.x = x;
        params.y = y;
        // Before show, only params change; the new position applies when addView runs.
        if (attached) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public void setAlpha(float alpha) {
        view.setAlpha(alpha);
    }
}
