/*
 * Keeps one shared static string flag, read and written through static accessors or directly.
 */
package com.evderen.artroncloudpic.utils;

public class Controller {

    /**
     * Null until first set; any string is accepted without checks.
     */
    public static  String isCloudOrLocal;

    public static String getIsCloudOrLocal() {
        return isCloudOrLocal;
    }

    public static void setIsCloudOrLocal(String isCloudOrLocal) {
        Controller.isCloudOrLocal = isCloudOrLocal;
    }
}
