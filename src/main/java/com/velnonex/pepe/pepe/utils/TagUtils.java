/*
 * Shared log tag strings, passed as the tag argument of the Log calls in these classes.
 */
package com.velnonex.pepe.pepe.utils;

public class TagUtils {

    static public String AUTH_TAG = "AUTH";
    static public String ERROR_TAG = "ERROR";
    static public String DEBUG_TAG = "DEBUG";
    static public String FIREBASE_TAG = "FIREBASE_TAG";

}
