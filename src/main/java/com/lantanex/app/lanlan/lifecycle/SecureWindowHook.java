/*
 * Makes a PopupWindow's windows secure by swapping its private mWindowManager field, via
 * reflection, for a dynamic proxy backed by this handler. The proxy forwards every WindowManager
 * call to the original manager. Before forwarding a two-argument addView call, it first sets
 * FLAG_SECURE on the layout params. Only addView calls made after hookPopup are affected, so the
 * hook has to be in place before the popup is shown.
 */
package com.lantanex.app.lanlan.lifecycle;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * <p>
 * 借助反射替换 PopupWindow 的 mWindowManager，
 * 在 addView 时给传入的 LayoutParams 加上 WindowManager.LayoutParams.FLAG_SECURE
 */
public class SecureWindowHook implements InvocationHandler {



    /**
     * Overwritten by each hookPopup call, and every proxy made from this instance forwards to the
     * latest value.
     */
    private Object target; // the hooked WindowManager



    /**
     * 创建 hook 对象
     */
    public static SecureWindowHook create() {
        return new SecureWindowHook();
    }

    /**
     * 对所有即将创建 的 layoutParams 设置 Secure code
     */
    private void applySecure(WindowManager.LayoutParams lp) {
        setFlags(lp, WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // A failed cast or flag change is only printed, so the real call below still goes
            // through.
            if (method != null && method.getName() != null && method.getName().equals("addView") && args != null && args.length == 2) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) args[1];
                applySecure(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the WindowManager's own exception.
            throw e.getCause();
        }
    }
    /**
     * 对 popup 进行 hook
     */
    public void hookPopup(PopupWindow popupWindow) {
        if (popupWindow == null)
            return;
        try {
            Field fieldmWindowManager = PopupWindow.class.getDeclaredField("mWindowManager");
            fieldmWindowManager.setAccessible(true);
            target = fieldmWindowManager.get(popupWindow);
            // A popup with no window manager is left untouched.
            if (target == null)
                return;
            // The proxy implements only WindowManager, so it can be stored in a field of that
            // type.
            Object hook = Proxy.newProxyInstance(Handler.class.getClassLoader(), new Class[]{WindowManager.class}, this);
            fieldmWindowManager.set(popupWindow, hook);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除Secure flag
     */
    private void clearSecure(WindowManager.LayoutParams lp) {
        setFlags(lp, 0, WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void setFlags(WindowManager.LayoutParams lp, int flags, int mask) {
        if (lp == null) {
            return;
        }
        try {
            // Replaces only the bits in mask with the matching bits of flags. With mask
            // FLAG_SECURE (0x2000), flags 0x2000 sets that bit and flags 0 clears it; all other
            // bits keep their value.
            lp.flags = (lp.flags & ~mask) | (flags & mask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
