package driver.cab.com.ui.fragments;

import androidx.fragment.app.Fragment;

import driver.cab.com.MyApplication;
import retrofit2.Retrofit;

/**
 * Base of the fragments that talk to the server.
 */
public class BaseFragment extends Fragment {

    public Retrofit getRetrofit() {
        return MyApplication.getApplication().getRetrofit();
    }
}
