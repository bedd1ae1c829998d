package com.galdatix.translator.session;

/**
 * Runs on its own thread: waits while the toast is shown, then asks the handler to remove it.
 */
class ToastRemovalTask implements Runnable {
    final ToastManager owner;
    final ToastRemovalHandler handler;

    ToastRemovalTask(ToastManager owner, ToastRemovalHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    public void run() {
        try {
            Thread.sleep(owner.displayDurationMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
