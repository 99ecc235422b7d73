package com.lanveno.market.entity;

/**
 * Account name and password of a login request.
 */
public class UserEntity {
    /**
     * No setters: both fields stay null until assigned elsewhere.
     */
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
