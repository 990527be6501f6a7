// Stand-in for the served (framework) MapFragment, whose map comes from Google Play services
// (absent here). It shows a plain map-coloured panel and hands getMapAsync callers an in-memory
// GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private GoogleMap map;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        return view;
    }

    /** Calls back on the main thread once, as the real fragment does when its map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null && getActivity() == null)
                return;
            if (map == null)
                map = new GoogleMap(getActivity());
            callback.onMapReady(map);
        });
    }
}
