/*
 * Inflates the image layout and binds the OK button with ButterKnife; a tap on OK sends a back
 * press to the host activity, which leaves this screen.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

/**
 * Shows an image with an OK button that closes the screen.
 */
public class ShowImageFragment extends Fragment {

    @BindView(R.id.ok)
    FontButton ok;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_image, container, false);
        // Binding has to come after inflation because it finds the OK view in the inflated tree;
        // without it the @OnClick handler is never attached.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ok)
    public void onViewClicked() {
        requireActivity().onBackPressed();
    }
}
