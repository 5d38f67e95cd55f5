/*
 * Builds a full-screen Dialog from a shared layout that has top, center and bottom frames. The
 * caller's view is placed into one frame, and the backdrop is either a light dim or transparent. A
 * tap can optionally dismiss the dialog.
 */
package com.meta.metaapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meta.metaapp.R;

public class DialogUtils {

    /**
     * A position of 1 uses the top frame, 2 the center frame, and any other value the bottom
     * frame. When dismissOnTouch is true, a tap on the full-screen root or outside the window
     * dismisses the dialog.
     */
    public static Dialog createDialog(Context context, int position, View dialog, boolean dismissOnTouch, boolean dimBackground) {
        // The isEnabled check keeps the message from being built when logging is off.
        if (Logger.isEnabled())
            Logger.logInfo(" 创建Dialog： outSide:" + dismissOnTouch + "  blackBg:" + dimBackground + "  position:" + position);
        // Inflated with no parent, so the root's own layout params are dropped; full-screen params
        // are supplied when it is set as content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        if (dimBackground) {
            view.setBackgroundColor(context.getResources().getColor(R.color.black_20));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        FrameLayout top = view.findViewById(R.id.top);
        FrameLayout center = view.findViewById(R.id.center);
        FrameLayout bottom = view.findViewById(R.id.bottom);
        if (position == 1) {
            // addView fails if the passed view already has a parent, so a view can be placed in
            // only one dialog at a time.
            top.addView(dialog);
        } else if (position == 2) {
            center.addView(dialog);
        } else {
            bottom.addView(dialog);
        }
        Dialog dialogView = new Dialog(context, R.style.dialog_style);
        if (dismissOnTouch) {
            // The listener is on the root, so taps on the backdrop around the caller's view reach
            // it and dismiss the dialog.
            view.setOnClickListener(v -> dialogView.dismiss());
        }
        dialogView.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Matches outside-touch cancelling to the same flag used for the root tap listener.
        dialogView.setCanceledOnTouchOutside(dismissOnTouch);
        return dialogView;
    }
}
