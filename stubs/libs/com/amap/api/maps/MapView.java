// Stand-in for the AMap map SDK (com.amap.api.maps.MapView): the map view of the layouts. It has
// no tiles: it draws a plain background, the markers as dots (with the title of the one whose
// info window is open) and the my-location dot, placed by Web Mercator around the camera, and
// turns a tap into AMap's map click.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Unlike the SDK's MapView, which renders map tiles and marker icons, this stub paints a flat
 * background, draws markers as red dots and the my-location dot as a blue one, and ignores icons,
 * tilt and bearing.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setClickable(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    /**
     * Empty in this stub, unlike the SDK's MapView, whose onResume and onPause resume and pause
     * map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) map.destroy();
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(242, 239, 233));
        if (map == null) return;
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) continue;
            float[] p = toScreen(marker.getPosition());
            paint.setColor(Color.RED);
            paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, marker.getAlpha()))));
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(Color.DKGRAY);
                paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, marker.getAlpha()))));
                canvas.drawText(marker.getTitle(), p[0] + 8 * density, p[1] - 8 * density, paint);
            }
        }
        if (map.myLocation != null && map.myLocationStyle.isMyLocationShowing()) {
            float[] p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.rgb(30, 120, 230));
            canvas.drawCircle(p[0], p[1], 7 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float slop = 10 * getResources().getDisplayMetrics().density;
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                performClick();
                if (map != null) map.onTap(toLatLng(event.getX(), event.getY()));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** World width in pixels at the camera's zoom (256 dp tiles). */
    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + lat / 2)) / Math.PI) / 2;
    }

    private float[] toScreen(LatLng point) {
        double size = worldSize();
        LatLng centre = map.camera.target;
        float x = (float) (getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(centre.longitude)) * size);
        float y = (float) (getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(centre.latitude)) * size);
        return new float[] {x, y};
    }

    private LatLng toLatLng(float x, float y) {
        double size = worldSize();
        LatLng centre = map.camera.target;
        double mx = mercatorX(centre.longitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(centre.latitude) + (y - getHeight() / 2.0) / size;
        double longitude = mx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }
}
