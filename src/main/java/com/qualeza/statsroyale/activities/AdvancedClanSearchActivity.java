/*
 * Collects clan search criteria (a name or tag of at least three characters, a location picked
 * from a spinner, member bounds and a minimum point count) and returns them to the calling
 * activity as string extras with result code 1002. onCreate builds the location list from stored
 * country names plus fixed global and regional entries. It then attaches watchers that clamp each
 * numeric field while the user types, and finally prefills the fields from the launching intent.
 * The prefill runs after the watchers are attached, so restored values pass through the same
 * clamping.
 */
package com.qualeza.statsroyale.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.qualeza.statsroyale.CountryPreferences;
import com.qualeza.statsroyale.DeviceProfiler;
import com.qualeza.statsroyale.R;
import com.qualeza.statsroyale.Utils;
import com.qualeza.statsroyale.widgets.StyledSpinnerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class AdvancedClanSearchActivity extends BaseActivity {
    private Spinner mCountryList;
    private EditText mInputTagName;
    private EditText mInputMinMembers;
    private EditText mInputMaxMembers;
    private EditText mInputMinPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_clan_search);

        // update toolbar height for phones
        if (!DeviceProfiler.getInstance().isTablet(this)) {
            // bump up toolbar by 25dp
            int delta = (int) Utils.convertDpToPixel(25, this);
            View toolbar = findViewById(R.id.toolbar);
            toolbar.getLayoutParams().height += delta;
            toolbar.setPadding(toolbar.getPaddingLeft(), delta, toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        }

        mInputTagName = findViewById(R.id.input_advanced_clan_search_tag_name);
        mCountryList = findViewById(R.id.input_advanced_clan_search_location);
        mInputMinMembers = findViewById(R.id.input_advanced_clan_search_min_members);
        mInputMaxMembers = findViewById(R.id.input_advanced_clan_search_max_members);
        mInputMinPoints = findViewById(R.id.input_advanced_clan_search_min_points);

        // init spinner
        ArrayList<String> countries = new ArrayList<>();
        Map<String, ?> countriesMap = CountryPreferences.getCountries(this);
        // Every stored value except the one under the "version" key is taken as a country name;
        // the map's own order does not matter because the list is sorted below.
        for (Map.Entry<String, ?> country : countriesMap.entrySet()) {
            if (country.getKey().equals("version"))
                continue;

            countries.add((String) country.getValue());
        }
        Collections.sort(countries, (String s, String t1) -> s.compareToIgnoreCase(t1));

        // The four fixed entries are inserted after sorting, so they stay at positions 0 to 3
        // above the alphabetical countries. The search button reads the selected name from this
        // same list by spinner position, so the list must keep the adapter's order.
        countries.add(0, getString(R.string.global));
        countries.add(1, "Europe");
        countries.add(2, "North America");
        countries.add(3, "South America");
        StyledSpinnerAdapter adapter = new StyledSpinnerAdapter(mCountryList, countries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCountryList.setAdapter(adapter);

        mInputMinMembers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0)
                    return;
                try {
                    int minMembers = Integer.parseInt(text.toString());
                    if (minMembers > 50) {
                        mInputMinMembers.setText("50");
                        mInputMinMembers.setSelection(mInputMinMembers.getText().length());
                    }
                } catch (Exception ex) {
                    mInputMinMembers.setText("0");
                    mInputMinMembers.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputMaxMembers.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0)
                    return;
                try {
                    int maxMembers = Integer.parseInt(text.toString());
                    if (maxMembers > 50) {
                        mInputMaxMembers.setText("50");
                        mInputMaxMembers.setSelection(mInputMaxMembers.getText().length());
                    }
                } catch (Exception ex) {
                    mInputMaxMembers.setText("0");
                    mInputMaxMembers.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputMinPoints.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() == 0)
                    return;
                try {
                    int numberMinPoints = Integer.parseInt(text.toString());
                    if (numberMinPoints > 100000) {
                        mInputMinPoints.setText("100000");
                        mInputMinPoints.setSelection(mInputMinPoints.getText().length());
                    }
                } catch (Exception ex) {
                    mInputMinPoints.setText("0");
                    mInputMinPoints.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btn_advanced_clan_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // A name or tag shorter than three characters sets an error on the field and
                // returns without a result, so the screen stays open.
                if (mInputTagName.getText().toString().length() < 3) {
                    mInputTagName.setError(getString(R.string.invalid_clan_search_length));
                    return;
                }
                intent.putExtra("tag_name", mInputTagName.getText().toString());
                // The location is sent as the display name at the selected spinner position, and
                // the numeric fields as their raw text, so an empty field arrives as an empty
                // string.
                intent.putExtra("location", countries.get(mCountryList.getSelectedItemPosition()));
                intent.putExtra("min_members", mInputMinMembers.getText().toString());
                intent.putExtra("max_members", mInputMaxMembers.getText().toString());
                intent.putExtra("min_points", mInputMinPoints.getText().toString());
                // Result code 1002 marks a submitted search; finishActivity(1001) also closes any
                // activity this one started with request code 1001 before this one finishes.
                setResult(1002, intent);
                finishActivity(1001);
                finish();
            }
        });

        // init from previous search
        if (getIntent() != null) {
            String tagName = getIntent().getStringExtra("tag_name");
            if (tagName != null) {
                mInputTagName.setText(tagName);
                mInputTagName.setSelection(tagName.length());
            }

            // Previous criteria are read as int extras, defaulting to 0, 50 and 0 when absent;
            // each setText call goes through the watchers above.
            int minMembers = getIntent().getIntExtra("min_members", 0);
            mInputMinMembers.setText(String.valueOf(minMembers));

            int maxMembers = getIntent().getIntExtra("max_members", 50);
            mInputMaxMembers.setText(String.valueOf(maxMembers));

            int minPoints = getIntent().getIntExtra("min_points", 0);
            mInputMinPoints.setText(String.valueOf(minPoints));

            // The location extra is a country id. A value of 0, or a missing extra, leaves the
            // spinner on the first entry; any other id is turned into a name by CountryPreferences
            // and looked up in the list.
            int location = getIntent().getIntExtra("location", 0);
            if (location > 0) {
                String countryName = CountryPreferences.getCountry(this, location);
                if (countryName != null) {
                    int spinnerPosition = countries.indexOf(countryName);
                    mCountryList.setSelection(spinnerPosition);
                }
            }
        }

        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
