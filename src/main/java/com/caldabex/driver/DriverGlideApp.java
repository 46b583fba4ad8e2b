/*
 * Subclasses Glide's AppGlideModule without overriding anything, so it adds no configuration of
 * its own.
 */
package com.caldabex.driver;

import com.bumptech.glide.module.AppGlideModule;

public class DriverGlideApp extends AppGlideModule {
}
