/*
 * Lets the user pick a city from every province's cities, with a search box that filters the list.
 * Each text change stamps lastInputTime and calls scheduleSearch, which starts at most one
 * background thread that waits for a second of idle input and then messages the handler. The
 * handler runs on the thread that created the activity, lowercases the text and calls
 * filterCities. Taps pick from filteredCities, so the adapter and filteredCities must show the
 * same list.
 */
package com.selnovia.wanyemarket.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelCity extends Base implements AdapterView.OnItemClickListener {

    EditText searchEdit;
    ListView listView;
    CityAdapter adapter;
    List<City> cities = new ArrayList<>();
    /**
     * Starts as a copy of cities, so a tap before any search indexes the full list.
     */
    List<City> filteredCities = new ArrayList<>();

    String keyword = "";

    volatile long lastInputTime;
    volatile boolean searching;
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            keyword = searchEdit.getText().toString().toLowerCase();
            filterCities(keyword);
            return false;
        }
    });

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.tv_sel_city);
        searchEdit = (EditText) findViewById(R.id.editText1);
        listView = (ListView) findViewById(R.id.listView1);
        adapter = new CityAdapter(this, cities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastInputTime = SystemClock.uptimeMillis();
                scheduleSearch();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = searchEdit.getText().toString();
            }
        });
        for (Province province : CityDao.loadProvinces(false)) {
            cities.addAll(province.getCities());
        }
        filteredCities.addAll(cities);
        adapter.updateItems(cities);
    }

    // Waits until input has been idle for a second, then filters on the main thread
    void scheduleSearch() {
        // The searching flag keeps one waiting thread at a time. Later keystrokes only push
        // lastInputTime forward, which lengthens that thread's wait.
        if (!searching) {
            searching = !searching;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Spins, without sleeping, until 1000 ms have passed since the latest
                    // keystroke.
                    while (SystemClock.uptimeMillis() - lastInputTime < 1000)
                        ;
                    Looper.prepare();
                    // Cleared before posting, so the next keystroke starts a new waiting thread.
                    searching = false;
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }
    }

    /**
     * 根据关键字过滤结果
     *
     * @param keywordStr
     */
    public void filterCities(String keywordStr) {
        filteredCities.clear();
        for (City concat : cities) {
            // An empty keyword keeps every city. Otherwise the name must contain the keyword or
            // the pinyin must equal it exactly, so a partial pinyin matches nothing through the
            // pinyin test.
            if (TextUtils.isEmpty(keywordStr) || concat.getName().contains(keywordStr) || concat.getPinyin().equals(keywordStr)) {
                filteredCities.add(concat);
            }
        }
        adapter.updateItems(filteredCities);
        // A search with no match hides the list instead of showing it empty.
        listView.setVisibility(filteredCities.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_selcity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen city is stored in the application under City's class name, and result code 20
        // is set before the screen closes.
        MyApplication.getAppInstance().saveObject(City.class.getName(), filteredCities.get(position));
        setResult(20);
        finish();
    }
}
