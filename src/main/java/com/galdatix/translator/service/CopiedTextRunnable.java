package com.galdatix.translator.service;

/**
 * Posted to the main thread by ClipboardMonitorThread, since handleCopiedText touches views.
 */
class CopiedTextRunnable implements Runnable {
    final TRService service;
    final String text;
    final String title;

    CopiedTextRunnable(TRService service, String text, String title) {
        this.service = service;
        this.text = text;
        this.title = title;
    }

    @Override
    public void run() {
        // The bubble may have been dismissed since the copy; then there is none to show it.
        if (service.floatingView != null) {
            service.floatingView.handleCopiedText(text, title);
        }
    }
}
