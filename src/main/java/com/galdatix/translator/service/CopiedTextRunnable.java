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
        service.floatingView.handleCopiedText(text, title);
    }
}
