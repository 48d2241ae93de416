package com.valmeza.topup.model;

/**
 * One group message: groupId is the sender's user id, createdAt the sender's name,
 * groupDescription the date and groupName the message text.
 */
public class GroupChat {
    public int groupId;
    public String createdAt, groupDescription, groupName;
}
