/* Stand-in for xUtils 2's picture display settings: the app passes it through unchanged. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
