package com.valmeza.topup.model;

/**
 * One direct message: chatId is the sender's user id, chatName the message text.
 */
public class Chats {
    public int chatId;
    public String chatName;

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
