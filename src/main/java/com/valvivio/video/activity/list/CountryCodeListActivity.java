package com.valvivio.video.activity.list;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import com.ccvideo.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.adapter.CountryCodeAdapter;
import com.valvivio.video.adapter.CountryCodeWithCodeAdapter;
import com.valvivio.video.bean.CountryCodeEntity;
import com.valvivio.video.prefs.UserPrefs;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.view.stickylistview.StickyListAdapter;
import com.valvivio.video.view.stickylistview.StickyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the countries in sections by their first letter, with their calling codes
 * (CountryCodeWithCodeAdapter) or, when {@link #EXTRA_SHOW_CODE} is false, by name only
 * (CountryCodeAdapter). The search box keeps the countries whose name starts with what is typed.
 * The chosen one is stored in the preferences, where the login and register pages read it.
 */
public class CountryCodeListActivity extends BaseInjectActivity {

    /** The chosen calling code with its "+", for example "+86". */
    public static final String KEY_COUNTRY_CODE = "countryCode";
    /** The name of the chosen country. */
    public static final String KEY_COUNTRY_NAME = "countryName";
    /** Whether the list shows the calling codes (the default) or the country names only. */
    public static final String EXTRA_SHOW_CODE = "extra_show_code";

    private final List<CountryCodeEntity> countries = new ArrayList<>();
    private BaseAdapter adapter;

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
        // Each entry is "name|+code"; the names are in Latin letters, so a name is its own pinyin.
        for (String entry : getResources().getStringArray(R.array.country_code_list)) {
            int sep = entry.indexOf('|');
            String name = entry.substring(0, sep);
            countries.add(new CountryCodeEntity(name, entry.substring(sep + 1), name));
        }
        Collections.sort(countries, (a, b) -> a.getPinyin().compareToIgnoreCase(b.getPinyin()));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CODE, true)) {
            adapter = new CountryCodeWithCodeAdapter(this, countries);
        } else {
            adapter = new CountryCodeAdapter(this, countries);
        }
        StickyListView listView = findViewById(R.id.lv_country_code);
        listView.setAdapter((StickyListAdapter) adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                choose((CountryCodeEntity) adapter.getItem(position)));

        EditText search = findViewById(R.id.et_search_content);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((Filterable) adapter).getFilter().filter(s.toString().trim());
            }
        });
    }

    private void choose(CountryCodeEntity country) {
        UserPrefs prefs = UserPrefs.getInstance(this);
        prefs.putString(KEY_COUNTRY_CODE, country.getCode());
        prefs.putString(KEY_COUNTRY_NAME, country.getName());
        PhoneUtils.setCountryCode(country.getCode());
        finish();
    }
}
