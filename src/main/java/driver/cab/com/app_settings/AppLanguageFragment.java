/*
 * Lists the app's two languages, English and Spanish, and marks the one saved under the
 * "app_language" preference, which defaults to "en". Choosing a different language saves its code
 * and hands a new Locale to the hosting AppSettingsOptionsActivity through setLanguage. Choosing
 * the language already in use does nothing.
 */
package driver.cab.com.app_settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.AppInfoObject;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AppLanguageFragment extends Fragment {
    public static final String TAG = AppLanguageFragment.class.getName();
    @BindView(R.id.selet_any_lang)
    TextView selet_any_lang;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<AppInfoObject> dataList;
    private CardListAdapter adapter;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_language, container, false);
        unbinder = ButterKnife.bind(this, view);
        selet_any_lang.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataList = new ArrayList<>();
        // The adapter is an anonymous subclass, so the click handling below can reach the
        // fragment's activity.
        adapter = new CardListAdapter(getContext(), dataList) {
            @Override
            public void onClickItem(AppInfoObject appInfoObject, int position) {
                Locale locale = Locale.getDefault();
                // The saved code is read at click time rather than kept from setData, so the
                // comparison below always uses the current value.
                String lang = SharedPrefers.getString(MyApplication.getApplication(), "app_language", "en");

                // Tag ids match the ones given in setData, 1 for English and 2 for Spanish. Any
                // other id falls through with no action.
                switch (appInfoObject.getTagId()) {
                    case 1:
                        if (!lang.equalsIgnoreCase("en")) {
                            SharedPrefers.saveString(MyApplication.getApplication(), "app_language", "en");

                            locale = new Locale("en");
                            Objects.requireNonNull(requireActivity());
                            ((AppSettingsOptionsActivity) requireActivity()).setLanguage(locale);
                        }
                        break;
                    case 2:
                        if (!lang.equalsIgnoreCase("es")) {
                            SharedPrefers.saveString(MyApplication.getApplication(), "app_language", "es");
                            locale = new Locale("es");
                            Objects.requireNonNull(requireActivity());
                            ((AppSettingsOptionsActivity) requireActivity()).setLanguage(locale);
                        }
                        break;
                }
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);
        // This must run after the adapter is assigned, because setData hands the new list to the
        // adapter.
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void setData() {
        String lang = SharedPrefers.getString(MyApplication.getApplication(), "app_language", "en");
        dataList = new ArrayList<>();
        // The last argument is true only for the entry whose code equals the saved language,
        // ignoring case.
        dataList.add(new AppInfoObject(1, R.drawable.flag_us, getString(R.string.eng), "", lang.equalsIgnoreCase("en")));
        dataList.add(new AppInfoObject(2, R.drawable.flag_spanish, getString(R.string.spanish), "", lang.equalsIgnoreCase("es")));
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }
}
