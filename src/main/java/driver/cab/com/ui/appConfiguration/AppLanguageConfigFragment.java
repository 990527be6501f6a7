/*
 * Shows the language step as two cards, English and Spanish, each with a radio button. When the
 * view is created, it reads the saved "app_language" code (default "en") to check the matching
 * button. Tapping a card saves the code, hands a Locale to the hosting
 * InitialAppConfigurationActivity's setLanguage, and sets both buttons by hand. onResume
 * re-applies the body font size to both labels. The fragment must be hosted by
 * InitialAppConfigurationActivity, because the click handlers cast requireActivity() to that type.
 */
package driver.cab.com.ui.appConfiguration;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

import java.util.Locale;
import java.util.Objects;

public class AppLanguageConfigFragment extends Fragment {

    /**
     * Only the cards have click listeners here, so these buttons act as indicators that the card
     * handlers keep in sync.
     */
    RadioButton eglishbtn, spanishbtn;
    CardView englishcard, spanishcard;

    public AppLanguageConfigFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_app_language_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eglishbtn = view.findViewById(R.id.english);
        spanishbtn = view.findViewById(R.id.spanish_radio);

        englishcard = view.findViewById(R.id.hour24card);
        spanishcard = view.findViewById(R.id.hour12card);

        Locale.getDefault();

        // Any saved value other than "en" (case-insensitive) checks Spanish, so "es" or any other
        // stored string selects the Spanish button.
        if (SharedPrefers.getString(MyApplication.getApplication(),
                "app_language", "en").equalsIgnoreCase("en")) {
            eglishbtn.setChecked(true);
            spanishbtn.setChecked(false);

        } else {
            eglishbtn.setChecked(false);
            spanishbtn.setChecked(true);
        }

        // The preference is written before setLanguage is called, so the stored code already
        // matches the Locale passed to the activity by the time it acts on it.
        englishcard.setOnClickListener(v -> {
            SharedPrefers.saveString(MyApplication.getApplication(),
                    "app_language", "en");
            Locale locale = new Locale("en");
            ((InitialAppConfigurationActivity) Objects.requireNonNull(requireActivity()))
                    .setLanguage(locale);
            // Both buttons are set explicitly because they are not grouped in this code, and
            // checking one would otherwise leave the other checked.
            eglishbtn.setChecked(true);
            spanishbtn.setChecked(false);
        });


        spanishcard.setOnClickListener(v -> {
            SharedPrefers.saveString(MyApplication.getApplication(),
                    "app_language", "es");
            Locale locale = new Locale("es");
            ((InitialAppConfigurationActivity) Objects.requireNonNull(requireActivity()))
                    .setLanguage(locale);
            eglishbtn.setChecked(false);
            spanishbtn.setChecked(true);
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes are re-applied on every resume, so a value from Utils.getBodyFontSize that changed
        // since the view was built shows up when the page returns.
        eglishbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        spanishbtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
    }
}
