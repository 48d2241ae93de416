/*
 * A posted task that scrolls MessageActivity's list to the last index, computed when it runs, so
 * messages added after posting are included. Both kind values do the same scroll.
 */
package com.valmeza.topup.screens;

public final class ScrollToLatest implements Runnable {

    public final int kind;
    public final MessageActivity activity;

    public ScrollToLatest(MessageActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0:
                MessageActivity send = this.activity;

                send.messageList.scrollToPosition(send.messages.size() - 1);
                break;
            default: {
                MessageActivity response = this.activity;

                response.messageList.scrollToPosition(response.messages.size() - 1);
                break;
            }
        }

    }
}
