/*
 * Moves a Google Maps marker through a queue of locations, gliding in a straight line to each one,
 * and draws circular picture icons for it. addLocation queues a location and calls next only when
 * the marker is idle. next polls one location, sets the heading and runs a ValueAnimator whose end
 * calls next again, so steps run one after another until the queue is empty. The Picasso Target
 * callbacks turn a loaded, placeholder or error image into a round icon with a ring in the colour
 * chosen by the constructor.
 */
package driver.cab.com.utils;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.LinkedList;

/**
 * A map marker that glides to each new location it is given, one after the other, turned to the
 * cab's heading unless rotation is off (the map turns instead while navigating). As a Picasso
 * target it shows a loaded picture (a driver's photo) in a circle framed in the colour of the
 * driver's state.
 */
public class AnimatedMarker implements Target {

    /**
     * Every step lasts one second whatever the distance, so five queued locations take five
     * seconds to play out.
     */
    private static final long STEP_MILLIS = 1000;

    private final Marker marker;
    private final LinkedList<Location> pending = new LinkedList<>();
    /**
     * True from the first poll until next finds the queue empty; addLocation relies on it so that
     * only one animator runs at a time.
     */
    private boolean animationStarted;
    private boolean isRotate = true;
    private float cabBearing;
    private int frameColor = Color.rgb(21, 101, 192);

    public AnimatedMarker(Marker marker, Location location) {
        this.marker = marker;
        if (location != null) {
            marker.setPosition(PositionUtil.toLatLng(location));
        }
    }

    public AnimatedMarker(Marker marker, boolean selected, boolean busy, boolean offline, boolean online) {
        this.marker = marker;
        // The flags are checked in order, so selected wins over busy, busy over offline and
        // offline over online; with none set, the default ring colour stays.
        if (selected) {
            frameColor = Color.rgb(255, 179, 0);
        } else if (busy) {
            frameColor = Color.rgb(198, 40, 40);
        } else if (offline) {
            frameColor = Color.GRAY;
        } else if (online) {
            frameColor = Color.rgb(46, 125, 50);
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    public float getCabBearing() {
        return cabBearing;
    }

    public void setIsRotate(boolean rotate) {
        this.isRotate = rotate;
    }

    // Shows the marker upright.
    public void resetRotation() {
        marker.setRotation(0);
    }

    public void addLocation(Location location) {
        pending.add(location);
        if (!animationStarted) {
            next();
        }
    }

    private void next() {
        Location target = pending.poll();
        if (target == null) {
            animationStarted = false;
            return;
        }
        animationStarted = true;
        // The step starts from the marker's current position, which onAnimationEnd has just set to
        // the previous target.
        LatLng from = marker.getPosition();
        LatLng to = PositionUtil.toLatLng(target);
        // A location's own bearing is used first; otherwise the bearing is computed from the
        // current position. If the position is unchanged, the previous heading is kept rather than
        // a bearing between two identical points.
        if (target.hasBearing()) {
            cabBearing = target.getBearing();
        } else if (!from.equals(to)) {
            cabBearing = LocationUtils.convertLATLLNGToLocation(from).bearingTo(target);
        }
        // The rotation is set once at the start of a step, not animated; with rotation off, the
        // marker keeps whatever rotation it already had.
        if (isRotate) {
            marker.setRotation(cabBearing);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(STEP_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            // Blends latitude and longitude linearly: from (10, 20) to (12, 24), t = 0.5 gives
            // (11, 22).
            marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                    from.longitude + (to.longitude - from.longitude) * t));
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                marker.setPosition(to);
                next();
            }
        });
        animator.start();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(framed(bitmap)));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        if (errorDrawable != null) {
            onPrepareLoad(errorDrawable);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (placeHolderDrawable == null) {
            return;
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is at least one pixel.
        int w = Math.max(1, placeHolderDrawable.getIntrinsicWidth());
        int h = Math.max(1, placeHolderDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        placeHolderDrawable.setBounds(0, 0, w, h);
        placeHolderDrawable.draw(canvas);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(framed(bitmap)));
    }

    // The picture cut to a circle with a coloured ring.
    private Bitmap framed(Bitmap source) {
        int size = 96;
        int ring = 8;
        // The icon is 96 pixels with an 8-pixel ring. The picture is scaled to 80 by 80, a circle
        // of radius 48 is painted in the frame colour, and then, shifted by 8 pixels, the picture
        // is painted as a circle of radius 40 centred on the same point.
        Bitmap scaled = Bitmap.createScaledBitmap(source, size - 2 * ring, size - 2 * ring, true);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(frameColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, ringPaint);
        Paint picture = new Paint(Paint.ANTI_ALIAS_FLAG);
        picture.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.translate(ring, ring);
        canvas.drawCircle((size - 2 * ring) / 2f, (size - 2 * ring) / 2f, (size - 2 * ring) / 2f, picture);
        return out;
    }
}
