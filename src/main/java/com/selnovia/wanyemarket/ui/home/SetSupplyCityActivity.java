/*
 * Lets the user pick a province, then a city, then a county from three linked lists, building up
 * selectedCounty one level at a time. A click at a higher level clears the lower list, its
 * highlight and the matching fields, so the selection cannot mix levels. Province data comes from
 * the CityDao cache; if that is empty, the server is queried and the reply is cached and shown.
 * loadSelection replays list clicks to restore initialCounty, once at startup and again after
 * region data arrives. The toolbar button validates all three levels, then either starts
 * MainActivity with the county or returns it as an activity result.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.response.RegionListProtocol;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.net.request.CityList2Request;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.ProvinceAdapter;
import com.selnovia.wanyemarket.ui.adapter.CityAdapter;
import com.selnovia.wanyemarket.ui.adapter.CountyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.store.LocalStore;
import org.cj.http.protocol.HttpRequest;

public class SetSupplyCityActivity extends Base {
    /**
     * Boolean intent extra. When true, confirming starts MainActivity instead of returning a
     * result, and Back simply finishes instead of asking for a second press.
     */
    public static final String KEY_GOBACK = "goback";

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    ListView provinceList;
    ListView cityList;
    ListView countyList;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    CountyAdapter countyAdapter;
    List<Province> provinces = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<County> counties = new ArrayList<>();
    /**
     * Edited in place by the three click listeners, and this same object is put into the result or
     * launch intent.
     */
    County selectedCounty = new County();
    /**
     * Read only by loadSelection, which compares its province, city and county ids to decide which
     * rows to preselect.
     */
    County initialCounty;
    boolean goBack;

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        // The checks run from province down to county, so the toast names the highest level still
        // missing.
        if (TextUtils.isEmpty(selectedCounty.getProvince_name())) {
            Toast.makeText(this, "请选择省", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(selectedCounty.getCity_name())) {
            Toast.makeText(this, "请选择市", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(selectedCounty.getName())) {
            Toast.makeText(this, "请选择区县", Toast.LENGTH_SHORT).show();
        } else {

            CityDao.loadProvinces(false);

            if (goBack) {
                //需要启动MainActivity，并且将County数据传递过去
                startActivity(new Intent(this, MainActivity.class).putExtra(County.class.getName(), selectedCounty));
            } else {
                // Returns result code 23 with the county under the County class-name key; the
                // caller has to check for that code and key.
                setResult(23, new Intent().putExtra(County.class.getName(), selectedCounty));
            }
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setBackNavigation();

        setToolbarTitle("选择地址");
        setRightButton(R.string.confirm);

        goBack = getIntent().getBooleanExtra(KEY_GOBACK, false);
        if (goBack) {
            setBackNavigation();
        }
        initialCounty = getCounty2();
        provinceList = (ListView) findViewById(R.id.listView1);
        cityList = (ListView) findViewById(R.id.listView2);
        countyList = (ListView) findViewById(R.id.listView3);
        provinces = CityDao.loadProvinces(false);
        // drop the last province entry
        if (!provinces.isEmpty()) {
            // Only the cached list is trimmed here; the list taken from a server reply in
            // onResponse keeps every entry.
            provinces.remove(provinces.size() - 1);
        }
        provinceAdapter = new ProvinceAdapter(SetSupplyCityActivity.this, provinces);
        cityAdapter = new CityAdapter(SetSupplyCityActivity.this, cities);
        countyAdapter = new CountyAdapter(SetSupplyCityActivity.this, counties);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        countyList.setAdapter(countyAdapter);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectedPosition(position);
                cityAdapter.setSelectedPosition(-1);
                counties.clear();
                countyAdapter.updateItems(counties);
                cities.clear();
                // The list is cleared and refilled in place rather than replaced, and the city
                // listener later reads rows by position from it.
                cities.addAll(provinces.get(position).getCities());
                cityAdapter.updateItems(cities);
                selectedCounty.setProvince_id(provinces.get(position).getId());
                selectedCounty.setProvince_name(provinces.get(position).getName());
                // With the city name empty, confirming stops at the city check, and the next city
                // click clears the county fields, so an old county cannot pass validation.
                selectedCounty.setCity_id("");
                selectedCounty.setCity_name("");

            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectedPosition(position);
                countyAdapter.setSelectedPosition(-1);//使区县列表没有选取
                counties.clear();
                counties.addAll(cities.get(position).getList());
                countyAdapter.updateItems(counties);
                selectedCounty.setCity_id(cities.get(position).getId());
                selectedCounty.setCity_name(cities.get(position).getName());
                selectedCounty.setId("");
                selectedCounty.setName("");
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countyAdapter.setSelectedPosition(position);
                // Only the county id and name are set here; the province and city fields were
                // filled by the earlier clicks.
                selectedCounty.setId(counties.get(position).getId());
                selectedCounty.setName(counties.get(position).getName());
            }
        });
        if (provinces.size() == 0) {
            // The cache is empty, so region data is requested; the CityList2Request reply is
            // handled in onResponse.
            requestWithFlag(true);
        }
        // With an empty province list this finds nothing; onResponse calls it again once data has
        // arrived.
        loadSelection();
    }

    long lastBackTime;

    @Override
    public void onBackPressed() {
        if (!goBack) {
            // Asks for a second Back press within 2000 ms before exiting. lastBackTime starts at
            // 0, so the first press always shows the toast. Example: presses at t=0 and t=1500
            // exit the app; a press at t=2500 shows the toast again and restarts the window.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                showToastRes(R.string.CLICK_AGAIN_EXIT);
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
                MyApplication.getInstance().exitApp();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        if (request instanceof CityList2Request) {
            RegionListProtocol protocol = new RegionListProtocol();
            protocol.parse(response);
            // The parsed provinces are cached first. The field is then pointed at the new list,
            // and the click listeners read that field, so they use the fresh data.
            CityDao.saveProvinces(protocol.getProvinces(), true);
            provinces = protocol.getProvinces();
            provinceAdapter.updateItems(provinces);
            // Stores the reply's current region under "LOCAL_SUPPLY" in LocalStore.
            LocalStore.getInstance().put("LOCAL_SUPPLY", protocol.getCurrentRegion());
            loadSelection();
        }
    }

    // restore the previously chosen province, city and county
    void loadSelection() {
        // Each index stays -1 until a match is found, and each level is searched only when its
        // parent level matched.
        int provinceIndex = -1;
        int cityIndex = -1;
        int countyIndex = -1;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getId().equals(initialCounty.getProvince_id())) {
                provinceIndex = i;
                break;
            }
        }
        if (provinceIndex != -1) {
            // The simulated click must come before the city click below, because its listener
            // fills the cities list that the city listener reads by position. The same ordering
            // applies between city and county.
            provinceList.performItemClick(null, provinceIndex, 0);
            provinceList.setSelection(provinceIndex);

            for (int i = 0; i < provinces.get(provinceIndex).getCities().size(); i++) {
                // Example: if the saved city id matches the third city of the found province,
                // cityIndex becomes 2, and clicking row 2 loads that city's counties into the
                // county list.
                if (((City) provinces.get(provinceIndex).getCities().get(i)).getId().equals(initialCounty.getCity_id())) {
                    cityIndex = i;
                    break;
                }
            }
            if (cityIndex != -1) {
                cityList.performItemClick(null, cityIndex, 0);
                cityList.setSelection(cityIndex);

                if (provinceIndex != -1 && cityIndex != -1) {
                    for (int i = 0; i < ((City) provinces.get(provinceIndex).getCities().get(cityIndex)).getList().size(); i++) {
                        if (((County) ((City) provinces.get(provinceIndex).getCities().get(cityIndex)).getList().get(i)).getId().equals(initialCounty.getId())) {
                            countyIndex = i;
                            break;
                        }
                    }
                }

                if (countyIndex != -1) {

                    // setSelection only scrolls the row into view; the click is what writes the
                    // county id and name into selectedCounty.
                    countyList.setSelection(countyIndex);
                    countyList.performItemClick(null, countyIndex, 0);
                }
            }
        }
    }
}
