/*
 * Hosts React children in a separate Android PopupWindow rather than in the normal view tree.
 * Child add, remove and lookup calls are redirected to an inner ContentView, which becomes the
 * window's content and runs its own JS touch dispatch. Setters only record values and raise one of
 * two flags: pendingShow for size, position and window type, which need a dismiss and fresh show,
 * or pendingUpdate for animation and pointer events, which need only update(). applyPendingChanges
 * consumes the flags once a live activity exists and is retried on host resume.
 */
package com.lantanex.app.lanlan.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.annotations.VisibleForTesting;
import com.facebook.react.uimanager.JSTouchDispatcher;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.ReactPointerEventsView;
import com.facebook.react.uimanager.RootView;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.view.ReactViewGroup;
import com.lantanex.app.lanlan.R;
import com.lantanex.app.lanlan.modules.ConfModule;
import com.lantanex.app.lanlan.lifecycle.SecureWindowHook;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class PopupWindowView extends ViewGroup implements LifecycleEventListener, ReactPointerEventsView, View.OnTouchListener {

    public interface OnShowListener {
        void onShow();
    }

    /**
     * Root that the popup window shows; created once per view and reused across every re-show.
     */
    private ContentView contentView;

    @Nullable
    private PopupWindow dialog;
    @Nullable
    private PopupWindow.OnDismissListener dismissListener;

    @Nullable
    private OnShowListener showListener;

    /**
     * Set when a change can be applied to the showing window with update().
     */
    private boolean pendingUpdate;

    /**
     * Starts true so the first applyPendingChanges shows the window.
     */
    private boolean pendingShow = true;

    private int windowLayoutType = WindowManager.LayoutParams.FIRST_SUB_WINDOW;

    private int xLocation = 0;

    private int yLocation = 0;

    /**
     * Width and height hold pixels or the WRAP_CONTENT/MATCH_PARENT constants, passed to the
     * window unchanged.
     */
    private int winWidth = WindowManager.LayoutParams.WRAP_CONTENT;

    private int winHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    private String animationType;

    // 是否可移动
    private boolean isMove = false;

    private PointerEvents pointerEvents = PointerEvents.AUTO;
    /**
     * Raw screen points and offsets of the current drag; touchOffset is the finger's position
     * inside the content at ACTION_DOWN.
     */
    float lastRawX = 0;
    float lastRawY = 0;
    float downRawX = 0;
    float downRawY = 0;
    int touchOffsetX;
    int touchOffsetY;
    int dragX;
    int dragY;



    public PopupWindowView(Context context) {
        super(context);
        ((ReactContext) context).addLifecycleEventListener(this);
        contentView = new ContentView(context);
        // The view itself receives the content's touches so it can drag the window when isMove is
        // set.
        contentView.setOnTouchListener(this);
    }

    @Nullable
    final Activity getCurrentActivity() {
        return ((ReactContext) getContext()).getCurrentActivity();
    }

    @Override
    public void addView(View child, int index) {
        contentView.addView(child, index);
    }
    protected void applyPendingChanges() {
        // Without a live activity the flags stay set, and onHostResume tries again.
        if (!pendingShow && !pendingUpdate) {
            return;
        }
        final Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            // Created lazily on the first successful apply; it is attached to the activity later
            // through showAtLocation on the decor view.
            dialog = new PopupWindow(activity.getApplicationContext());
            // When ConfModule.canScreenShotSwitch is false, the new window is passed to
            // SecureWindowHook before any show.
            if(!ConfModule.canScreenShotSwitch) {
                SecureWindowHook.create().hookPopup(dialog);
            }
            dialog.setOutsideTouchable(false);
            dialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(contentView);
            // A dismiss listener set before the window existed is attached here.
            dialog.setOnDismissListener(dismissListener);
        }
        if (pendingShow) {
            // Hides a showing window with the dismiss listener detached, so a re-show for a new
            // size or position does not send onDismiss.
            dismissPopup(false);
        }
        // NONE makes the window untouchable, AUTO makes it focusable, and BOX_NONE or BOX_ONLY
        // leave it touchable but not focusable.
        dialog.setTouchable(pointerEvents != PointerEvents.NONE);
        dialog.setFocusable(pointerEvents == PointerEvents.AUTO);
        // Values other than fade or slide leave the previous animation style in place.
        if ("fade".equals(this.animationType)) {
            dialog.setAnimationStyle(R.style.DialogAnimationFade);
        }
        if ("slide".equals(this.animationType)) {
            dialog.setAnimationStyle(R.style.DialogAnimationSlide);
        }

        dialog.setHeight(winHeight);
        dialog.setWidth(winWidth);
        PopupWindowCompat.setWindowLayoutType(dialog, windowLayoutType);
        // Only a focusable window passes outside touches to the activity; otherwise any
        // interceptor is cleared.
        if (dialog.isFocusable()) {
            dialog.setTouchInterceptor(new PopupTouchInterceptor(this));
        } else {
            dialog.setTouchInterceptor(null);
        }
        if (pendingShow) {
            // x and y are pixel offsets from the decor view's top left with no gravity; onShow is
            // sent only on this path.
            dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, xLocation, yLocation);
            if(showListener != null) {
                showListener.onShow();
            }
        } else if (pendingUpdate) {
            dialog.update();
        }
        // Flags are cleared only after a full pass, so an early return keeps them for the next
        // try.
        pendingShow = false;
        pendingUpdate = false;
    }

    @Override
    @TargetApi(23)
    public void dispatchProvideStructure(ViewStructure structure) {
        contentView.dispatchProvideStructure(structure);
    }

    @Override
    public View getChildAt(int index) {
        return contentView.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return contentView.getChildCount();
    }

    @Nullable
    @VisibleForTesting

    public PopupWindow getDialog() {
        return dialog;
    }

    @Override
    public PointerEvents getPointerEvents() {
        // Always NONE for the host, whatever the pointerEvents prop holds, so the placeholder in
        // the main tree is never a touch target; the prop acts on the window instead.
        return PointerEvents.NONE;
    }

    @Override
    public void onHostDestroy() {
        destroy();
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
        try {
            applyPendingChanges();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Returning false on every path lets ContentView still receive each event and dispatch it
        // to JavaScript.
        if (!isMove) {
            return false;
        }
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = (int) e.getX();
                touchOffsetY = (int) e.getY();
                downRawX = e.getRawX();
                downRawY = e.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                // The new window origin is the finger's raw point minus its offset inside the
                // content, e.g. offset (40, 30) and raw (260, 650) give (220, 620).
                dragX = (int) e.getRawX() - touchOffsetX;
                dragY = (int) e.getRawY() - touchOffsetY;
                lastRawX = e.getRawX();
                lastRawY = e.getRawY();
                // The window moves only once the finger is more than 5 px from the down point on
                // both axes; -1 keeps the current size, and the dragged position is not written to
                // xLocation or yLocation.
                if (Math.abs(lastRawX - downRawX) > 5 && Math.abs(lastRawY - downRawY) > 5) {
                     dialog.update(dragX, dragY, -1, -1, true);
                }
                break;
        }
        return false;
    }

    @Override
    public void removeView(View view) {
        contentView.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        View view = getChildAt(index);
        contentView.removeView(view);
    }

    protected void setAnimationType(String type) {
        if (type.equals(this.animationType)) {
            return;
        }
        this.animationType = type;
        this.pendingUpdate = true;
    }

    public void setIsMove(boolean move) {
        this.isMove = move;
    }

    protected void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(this.dismissListener);
        }
    }

    protected void setOnShowListener(OnShowListener listener) {
        this.showListener = listener;
    }

    void setPointerEvents(PointerEvents pointerEvents) {
        if (this.pointerEvents == pointerEvents) {
            return;
        }
        this.pointerEvents = pointerEvents;
        this.pendingUpdate = true;
    }
    
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if(dialog != null && !dialog.isShowing()) {
                dialog.showAtLocation(getCurrentActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, xLocation, yLocation);
            }
            return;
        }
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.setOnDismissListener(null);
            this.dialog.dismiss();
            this.dialog.setOnDismissListener(this.dismissListener);
        }
    }

    public void setWinHeight(int height) {
        if (this.winHeight == height) {
            return;
        }
        this.winHeight = height;
        // Size, window type and position changes need a full dismiss and show, not update().
        this.pendingShow = true;
    }

    public void setWinWidth(int width) {
        if (this.winWidth == width) {
            return;
        }
        this.winWidth = width;
        this.pendingShow = true;
    }

    public void setWindowLayoutType(int layoutType) {
        if (this.windowLayoutType == layoutType) {
            return;
        }
        this.windowLayoutType = layoutType;
        this.pendingShow = true;
    }

    public void setXLocation(int x) {
        if(this.xLocation == x) {
            return;
        }
        this.xLocation = x;
        this.pendingShow = true;
    }

    public void setYLocation(int y) {
        if(this.yLocation == y) {
            return;
        }
        this.yLocation = y;
        this.pendingShow = true;
    }

    public void updatePosition(int x, int y) {
        // Moves and resizes the live window in one forced update; x and y are not stored.
        dialog.update(x, y, winWidth, winHeight, true);
    }

    /**
     * The host contributes no accessibility children or events, since its content lives in the
     * popup window.
     */
    @Override
    public void addChildrenForAccessibility(ArrayList<View> arrayList) {

    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return false;
    }

    public void destroy() {
        ((ReactContext) getContext()).removeLifecycleEventListener(this);
        // Passes true so the dismiss listener stays attached and onDismiss is sent; the window
        // object is kept.
        dismissPopup(true);
    }

    private void dismissPopup(boolean isDestroy) {
        if (this.dialog != null && this.dialog.isShowing()) {
            if (!isDestroy) {
                this.dialog.setOnDismissListener(null);
            }
            this.dialog.dismiss();
            // The listener is restored whether or not it was detached above.
            this.dialog.setOnDismissListener(this.dismissListener);
        }
    }

    /**
     * Acts as a React root for the separate window: its touches don't pass through the main root
     * view, so its own JSTouchDispatcher turns them into JS touch events.
     */
    static class ContentView extends ReactViewGroup implements RootView {

        private final JSTouchDispatcher touchDispatcher = new JSTouchDispatcher(this);

        public ContentView(Context context) {
            super(context);
        }

        private EventDispatcher getEventDispatcher() {
            return getReactContext().getNativeModule(UIManagerModule.class).getEventDispatcher();
        }

        private ReactContext getReactContext() {
            return (ReactContext) getContext();
        }

        @Override
        public void handleException(Throwable throwable) {
            // Wraps any throwable so the React context's handler always gets a RuntimeException.
            getReactContext().handleException(new RuntimeException(throwable));
        }

        @Override
        public void onChildStartedNativeGesture(MotionEvent androidEvent) {
            touchDispatcher.onChildStartedNativeGesture(androidEvent, getEventDispatcher());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            touchDispatcher.handleTouchEvent(event, getEventDispatcher());
            // Each event goes to JavaScript first, then normal interception decides whether
            // children still get it.
            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchDispatcher.handleTouchEvent(event, getEventDispatcher());
            super.onTouchEvent(event);
            // Returning true keeps the rest of the gesture coming here.
            return true;
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

}
