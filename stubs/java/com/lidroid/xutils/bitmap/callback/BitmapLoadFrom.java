/* Stand-in for xUtils 2's picture source: this loader always reads from the address. */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
