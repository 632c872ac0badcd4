package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.gartavan.android.search.AdvSearchActivity;

import java.util.ArrayList;

final class DestinationClickListener implements
        View.OnClickListener {
    private SettingsFragment settingsFragment;

    DestinationClickListener(SettingsFragment paramSettingsFragment) {
        this.settingsFragment = paramSettingsFragment;
    }

    @Override
    public final void onClick(View paramView) {
        String[] cities = AppConfig.getInstance().session.status.split(",");
        ArrayList<Integer> cityIds = new ArrayList<Integer>();
        String[] items = AppConfig.getInstance().session.reply.split(",");
        ArrayList<Integer> destinationIds = new ArrayList<Integer>();

        for (String city: cities) {
            try {
                cityIds.add(Integer.parseInt(city));
            } catch (Exception ex) {
                Log.e("SettingFragment", "City id should be integer:" + city, ex);
            }
        }

        for (String item: items) {
            try {
                destinationIds.add(Integer.parseInt(item));
            } catch (Exception ex) {
                Log.e("SettingFragment", "Type id should be integer:" + item, ex);
            }
        }

        Intent intent1 = new Intent(settingsFragment.activity,
                AdvSearchActivity.class);

        intent1.putIntegerArrayListExtra("placeIds", cityIds);
        intent1.putIntegerArrayListExtra("typesIds", destinationIds);

        settingsFragment.activity.startActivityForResult(intent1, 4);
    }
}
