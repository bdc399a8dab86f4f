package com.fenridor.yyjobs.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.YYRouterService;
import com.fenridor.yyjobs.R;

/**
 * 选择国家: one row per country the app serves. Tapping a row makes it the app's country
 * (BaseApplication.APP_COUNTRY, kept in SP under BaseApplication.SP_APP_COUNTRY for the next
 * start) and opens that country's main screen.
 */
public class SelectCountyActivity extends AppCompatActivity {

    /**
     * Country code (the index) to its name: 0 SG … 20 AU-Perth.
     */
    private static final int[] COUNTRY_NAMES = {
            R.string.singapore,
            R.string.malaysia,
            R.string.hongkong,
            R.string.thailand_country_text,
            R.string.indonesia_country_text,
            R.string.philippine_country_text,
            R.string.australia_country_text,
            R.string.uae_country_text,
            R.string.vietnam_country_text,
            R.string.cambodia_country_text,
            R.string.korea_country_text,
            R.string.japan_country_text,
            R.string.usa_country_text,
            R.string.italy_country_text,
            R.string.spain_country_text,
            R.string.france_country_text,
            R.string.germany_country_text,
            R.string.britain_country_text,
            R.string.canada_country_text,
            R.string.netherlands_country_text,
            R.string.australia_perth_country_text,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        LinearLayout listLl = findViewById(R.id.ll_select_country_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int code = 0; code < COUNTRY_NAMES.length; code++) {
            TextView itemTv = (TextView) inflater.inflate(R.layout.item_select_country, listLl, false);
            itemTv.setText(COUNTRY_NAMES[code]);
            itemTv.setSelected(code == BaseApplication.APP_COUNTRY);
            final int country = code;
            itemTv.setOnClickListener(v -> chooseCountry(country));
            listLl.addView(itemTv);
        }
    }

    private void chooseCountry(int country) {
        BaseApplication.APP_COUNTRY = country;
        // BaseApplication reads the country back as a string on the next start.
        SPUtils.getInstance(getApplicationContext()).putString(BaseApplication.SP_APP_COUNTRY, String.valueOf(country));
        // The first run ends with the choice: the next start opens the main screen straight away.
        SPUtils.getInstance(getApplicationContext()).putBoolean("is_first_guild_v8", false);
        YYRouterService.countryPageService.startMainActivity();
        finish();
    }
}
