/*
 * Builds a snackbar-style message inside a suitable parent of the given view and hands it to the
 * shared SnackbarQueue. show walks up from the view to pick a container. It inflates a
 * SnackbarContentLayout whose layout depends on two theme attributes, fills in the text and the
 * optional action, and works out a timeout that accessibility settings may lengthen. The last
 * block runs under the queue's lock and either reschedules the record already shown or stores a
 * pending record and may ask the queue to show it, so the current/next pair changes as one step.
 */
package com.karumi.dexter.listener;

import queue.SnackbarQueue;

import clicks.MobileGatewayClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import popup.ManagerCallback;
import popup.ShowCallback;
import popup.DelayedRunnable;
import popup.DialogCloseListener;

import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarUtils {
    /**
     * Throws IllegalArgumentException when no CoordinatorLayout or FrameLayout exists anywhere up
     * the chain. The action button is touched only when both actionText and onClickListener are
     * non-null. A duration of -2 skips the accessibility timeout step.
     */
    public static void show(View view, String text, int duration, String actionText, View.OnClickListener onClickListener, ShowCallback callback) {
        // Walk up the hierarchy to a CoordinatorLayout or the content FrameLayout
        ViewGroup viewGroup = null;
        // A CoordinatorLayout or the FrameLayout with id android.R.id.content ends the walk at
        // once. Any other FrameLayout is stored but the walk goes on, so a later FrameLayout
        // overwrites an earlier one and the one farthest from the start view is kept.
        do {
            if (view instanceof CoordinatorLayout) {
                viewGroup = (ViewGroup) view;
                break;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    viewGroup = (ViewGroup) view;
                    break;
                } else {
                    viewGroup = (ViewGroup) view;
                }
            }
            // The walk stops when the parent is not a View, as happens at the top of the window's
            // hierarchy.
            if (view != null) {
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        if (viewGroup == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Context context = viewGroup.getContext();
        LayoutInflater from = LayoutInflater.from(context);
        // The second layout is used only when both attribute lookups resolve. If either returns
        // the -1 default, the first layout is inflated instead.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(DelayedRunnable.STYLE_ATTRS);
        int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, -1);
        // The TypedArray is handed back to the system here, so it must not be read after this
        // line.
        obtainStyledAttributes.recycle();
        SnackbarContentLayout content = (SnackbarContentLayout) from.inflate((resourceId == -1 || resourceId2 == -1) ? 2131558475 : 2131558555, viewGroup, false);
        DelayedRunnable snackbar = new DelayedRunnable(context, viewGroup, content, content);
        ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView().setText(text);
        snackbar.duration = duration;
        if (!(actionText == null || onClickListener == null)) {
            Button actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
            // An empty action text hides the button (8 is View.GONE) and clears its listener.
            // Otherwise the button is shown (0 is View.VISIBLE) and hasAction is set, which the
            // timeout step below reads.
            if (TextUtils.isEmpty(actionText)) {
                actionView.setVisibility(8);
                actionView.setOnClickListener(null);
                snackbar.hasAction = false;
            } else {
                snackbar.hasAction = true;
                actionView.setVisibility(0);
                actionView.setText(actionText);
                // The wrapper holds the snackbar together with the caller's listener and uses mode
                // 2.
                actionView.setOnClickListener(new MobileGatewayClickListener(snackbar, onClickListener, 2));
            }
        }
        SnackbarQueue manager = SnackbarQueue.getInstance();
        int currentDuration = snackbar.duration;
        // The timeout stays -2 when the duration is -2, so no timed dismissal is requested.
        int timeout = -2;
        if (currentDuration != -2) {
            // Let the accessibility settings adjust the timeout
            int sdkInt = Build.VERSION.SDK_INT;
            AccessibilityManager accessibilityManager = snackbar.accessibilityManager;
            // From API 29 the system may raise the timeout. Flags 3 mark icon and text content,
            // and 4 (controls) is added when an action is shown.
            if (sdkInt >= 29) {
                timeout = accessibilityManager.getRecommendedTimeoutMillis(currentDuration, (snackbar.hasAction ? 4 : 0) | 3);
            } else {
                // Before API 29, a snackbar with an action gets no timeout while touch exploration
                // is on, so the user has time to reach the button. Otherwise the duration is used
                // as is.
                timeout = snackbar.hasAction && accessibilityManager.isTouchExplorationEnabled() ? -2 : currentDuration;
            }
        }
        ManagerCallback wrapper = snackbar.managerCallback;
        synchronized (manager.lock) {
            // If this snackbar is already current, only its duration changes. Its pending handler
            // messages are removed and the timeout is scheduled again, so the new timeout counts
            // from now.
            if (manager.isCurrent(wrapper)) {
                DialogCloseListener currentRecord = (DialogCloseListener) manager.current;
                currentRecord.duration = timeout;
                ((Handler) manager.handler).removeCallbacksAndMessages(currentRecord);
                manager.scheduleTimeout((DialogCloseListener) manager.current);
            } else {
                DialogCloseListener nextRecord = (DialogCloseListener) manager.next;
                // A pending record for the same callback is reused and only its duration is
                // updated; any other pending record is replaced.
                if (!(nextRecord != null && nextRecord.callbackRef.get() == wrapper)) {
                    manager.next = new DialogCloseListener(timeout, wrapper);
                } else {
                    ((DialogCloseListener) manager.next).duration = timeout;
                }
                DialogCloseListener shownRecord = (DialogCloseListener) manager.current;
                // current is cleared and showNext is called here only when nothing is shown or
                // cancelRecord returns false. Otherwise the new record stays in next.
                if (shownRecord == null || !manager.cancelRecord(shownRecord, 4)) {
                    manager.current = null;
                    manager.showNext();
                }
            }
        }
    }
}
