/*
 * String constants used as keys for a user's avatar and account values.
 */
package com.lantanex.app.lanlan.constants;

public interface UserKeys {
    String AVATAR = "avatar";
    String ACCOUNT = "account";
}
