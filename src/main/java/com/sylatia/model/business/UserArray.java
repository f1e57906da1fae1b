/*
 * Holds the users parsed from the "users" key, with paging meta inherited from ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of users.
 */
public class UserArray extends ResponseArrayBase {
    @SerializedName("users")
    List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
