// Stand-in for the served SupportMapFragment, whose map comes from Google Play services (absent
// here). It shows a plain map-coloured panel and hands getMapAsync callers an in-memory GoogleMap.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return view;
    }

    /** Calls back on the main thread once, as the real fragment does when its map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map == null && getContext() == null)
                    return;
                // The real map is ready only once its view is on the window (after the screen's first frame).
                if (getView() != null && !getView().isAttachedToWindow()) {
                    getView().post(this);
                    return;
                }
                if (map == null)
                    map = new GoogleMap(requireContext());
                callback.onMapReady(map);
            }
        });
    }
}
