/*
 * Shows a short text message as a floating system-alert window over other apps. show adds a
 * white-on-black TextView through WindowManager. It then starts ToastRemovalTask on a new thread
 * together with a ToastRemovalHandler bound to that view, and the handler's handleMessage takes
 * the view off the screen.
 */
package com.galdatix.translator.session;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdatix.translator.R;
import com.galdatix.translator.global.TRApplication;

public class ToastManager
{
    private static ToastManager instance;

    WindowManager windowManager;
    final int displayDurationMs = 3000;
    private final int fadeDelayMs = 500;
    /**
     * Read when the object is created, so TRApplication.appContext must already be set.
     */
    private Context context = TRApplication.appContext;

    public ToastManager() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }

        return instance;
    }

    public void show(String message) {
        TextView floatingText = new TextView(context);

        floatingText.setBackgroundResource(R.color.black);
        floatingText.setPadding(10, 10, 10, 10);
        floatingText.setTextColor(ContextCompat.getColor(context, R.color.white));

        // TYPE_SYSTEM_ALERT draws above other apps, and FLAG_NOT_FOCUSABLE leaves input with
        // whatever window is underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT
        );
        params.windowAnimations = R.style.ToastAnimation;

        floatingText.setLayoutParams(params);
        floatingText.setText(message);

        windowManager.addView(floatingText, params);

        // The handler is created on the calling thread, so show needs a thread with a Looper,
        // usually the main thread.
        ToastRemovalHandler handler = new ToastRemovalHandler(this, floatingText);
        new Thread(new ToastRemovalTask(this, handler)).start();
    }

}
