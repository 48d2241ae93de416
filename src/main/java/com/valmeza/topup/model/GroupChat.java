package com.valmeza.topup.model;

/**
 * One group message: the sender's user id and name, the date and the message text.
 */
public class GroupChat {
    public int senderId;
    /**
     * date is kept as the server's text; nothing here parses it.
     */
    public String senderName, date, message;
}
