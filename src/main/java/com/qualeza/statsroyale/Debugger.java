/*
 * Offers a static log method whose body is empty, so every call does nothing.
 */
package com.qualeza.statsroyale;

public class Debugger {
    public static void log(String text) {
    }
}
