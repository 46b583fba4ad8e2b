/*
 * Holds one menu entry: a public int image and a public title.
 */
package com.caldabex.driver.home;

public class Menudata {

    public int image;
    public String title;

    public Menudata(int image, String title) {
        this.image = image;
        this.title = title;
    }
}
