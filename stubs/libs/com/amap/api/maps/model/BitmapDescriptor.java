// Stand-in for the AMap map SDK (com.amap.api.maps.model.BitmapDescriptor): the icon of a marker
// or of the my-location dot. The stand-in map draws plain dots, so it only keeps what it was made
// from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
