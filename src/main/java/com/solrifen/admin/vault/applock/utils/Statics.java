/*
 * Holds the theme name strings for dark and light.
 */
package com.solrifen.admin.vault.applock.utils;

public class Statics {

    public static String DARK = "dark";
    public static String LIGHT = "light";
}
