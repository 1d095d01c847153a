/*
 * Holds two badge identifier strings as public constants.
 */
package com.qualeza.statsroyale;

public class Const {

    public static final String BADGE_CRL = "CRL20wins";
    public static final String BADGE_VERIFIED = "userVerify";

}
