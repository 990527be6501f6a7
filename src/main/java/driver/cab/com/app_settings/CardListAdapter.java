/*
 * Reuses AppSettingsListAdapter and overrides only bindCheck, so every row shows its radio button
 * checked according to item.isSelected. Being abstract, it leaves the remaining behaviour to
 * subclasses.
 */
package driver.cab.com.app_settings;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import driver.cab.com.adapter.AppSettingsListAdapter;
import driver.cab.com.communication.models.AppInfoObject;

import java.util.List;

/**
 * Choice list: the settings rows with a check on the chosen one.
 */
public abstract class CardListAdapter extends AppSettingsListAdapter {

    public CardListAdapter(Context context, List<AppInfoObject> dataList) {
        super(context, dataList);
    }

    @Override
    protected void bindCheck(RadioButton check, AppInfoObject item) {
        // Made visible on every bind, so a row never stays hidden whatever the base class sets.
        check.setVisibility(View.VISIBLE);
        check.setChecked(item.isSelected());
    }
}
