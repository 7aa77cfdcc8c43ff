package com.valvivio.video.activity.list;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries with their calling codes. The chosen one is stored in the preferences,
 * where the login and register pages read it.
 */
public class CountryCodeListActivity extends BaseInjectActivity {

    /** The chosen calling code with its "+", for example "+86". */
    public static final String KEY_COUNTRY_CODE = "countryCode";
    /** The name of the chosen country. */
    public static final String KEY_COUNTRY_NAME = "countryName";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_country_code_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_common_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_common_title)).setText(R.string.select_country_title);
    }

    @Override
    protected void initData() {
        // Each entry is "name|+code".
        String[] entries = getResources().getStringArray(R.array.country_code_list);
        final List<String> names = new ArrayList<>();
        final List<String> codes = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (String entry : entries) {
            int sep = entry.indexOf('|');
            String name = entry.substring(0, sep);
            String code = entry.substring(sep + 1);
            names.add(name);
            codes.add(code);
            rows.add(name + "  " + code);
        }
        ListView listView = findViewById(R.id.lv_country_code);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserPrefs prefs = UserPrefs.getInstance(this);
            prefs.putString(KEY_COUNTRY_CODE, codes.get(position));
            prefs.putString(KEY_COUNTRY_NAME, names.get(position));
            finish();
        });
    }
}
