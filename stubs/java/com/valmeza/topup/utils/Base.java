package com.valmeza.topup.utils;

/**
 * Stand-in for the app's address decoder, which makes the server address from the native parts;
 * here the address comes from the setting topup.api (a Java system property),
 * so the app talks to the stand-in server on this machine. The parts are not decoded.
 */
public final class Base {

    public static String decode(String encoded, String iv) {
        return System.getProperty("topup.api", "http://127.0.0.1:8080");
    }
}
