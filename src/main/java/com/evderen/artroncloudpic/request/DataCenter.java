/*
 * Fixed server addresses; the image address appends an images folder to the base.
 */
package com.evderen.artroncloudpic.request;

public class DataCenter {

private static final String URL = "http://weixin.cloudpic.example/app/galleryApp/Assets/local/";

    public static final String IMAGE_URL = URL + "images/";
}
