package com.valmeza.topup.model;

/**
 * One direct message: the sender's user id and the message text.
 */
public class Chats {
    public int senderId;
    public String message;

    /**
     * The setters only assign; the public fields can be written directly too.
     */
    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
