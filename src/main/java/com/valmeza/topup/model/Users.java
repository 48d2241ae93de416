package com.valmeza.topup.model;

/**
 * One user row: a sub-user of MyUser (id, name, email, phone, picture path) or an admin of the
 * chat list (id, name).
 */
public class Users {
    public int userId;
    /**
     * Admin rows set only userId and fullName; the others stay null.
     */
    public String fullName, email, phone, profile;
}
