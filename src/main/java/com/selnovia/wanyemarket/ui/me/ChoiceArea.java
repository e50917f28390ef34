/*
 * Lets the user pick a region in three linked columns: province, then city, then county. Provinces
 * come from CityDao. When none are stored, they are requested from the server, parsed, saved and
 * shown. A province click fills the city column and empties the county column. A city click fills
 * the county column. A county click returns the filled-in county with result code 10 and closes
 * the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.CityListRequest;
import com.selnovia.wanyemarket.net.response.RegionListProtocol;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ProvinceAdapter;
import com.selnovia.wanyemarket.ui.adapter.CityAdapter;
import com.selnovia.wanyemarket.ui.adapter.CountyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 选择地区
 *
 */
public class ChoiceArea extends Base {
    ListView provinceList;
    ListView cityList;
    ListView countyList;
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    CountyAdapter countyAdapter;
    List<Province> provinces = new ArrayList<Province>();
    List<City> cities = new ArrayList<City>();
    List<County> counties = new ArrayList<County>();
    /**
     * One object is filled in level by level as the user clicks each column, and it becomes the
     * returned result.
     */
    County selectedCounty = new County();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("选择选在地区");
        provinceList = (ListView) findViewById(R.id.listView1);
        cityList = (ListView) findViewById(R.id.listView2);
        countyList = (ListView) findViewById(R.id.listView3);
        // An empty list here triggers the server request at the end of initView.
        provinces = CityDao.loadProvinces(false);
        provinceAdapter = new ProvinceAdapter(this, provinces);
        cityAdapter = new CityAdapter(this, cities);
        countyAdapter = new CountyAdapter(this, counties);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        countyList.setAdapter(countyAdapter);

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectedPosition(position);
                // The city list is about to be replaced, so the old highlighted row is cleared.
                cityAdapter.setSelectedPosition(-1);
                // A new empty list is assigned so the county column shows nothing until a city in
                // the new province is picked.
                counties = new ArrayList<County>();
                countyAdapter.updateItems(counties);
                // The click handlers index into these fields, so each field must hold the same
                // list its adapter displays.
                cities = provinces.get(position).getCities();
                cityAdapter.updateItems(cities);
                // Only the province fields are set here. City and county fields are filled by the
                // later clicks.
                selectedCounty.setProvince_id(provinces.get(position).getId());
                selectedCounty.setProvince_name(provinces.get(position).getName());
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectedPosition(position);
                // The county column shows this city's list, and the county click handler reads
                // from the same field.
                counties = cities.get(position).getList();
                countyAdapter.updateItems(counties);
                selectedCounty.setCity_id(cities.get(position).getId());
                selectedCounty.setCity_name(cities.get(position).getName());
            }
        });
        countyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCounty.setId(counties.get(position).getId());
                selectedCounty.setName(counties.get(position).getName());
                // The caller reads the result with the County class name as the key, and only
                // after a county is clicked.
                setResult(10, new Intent().putExtra(County.class.getName(), selectedCounty));
                finish();
            }
        });
        // The server is asked only when no provinces are stored locally. onRequestSuccess below
        // handles a CityListRequest result.
        if (provinces.size() == 0)
            sendRequest(new CityListRequest(), null, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_choicearea;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        // Only city-list results are parsed here. Other requests passing through this callback are
        // left alone.
        if (request instanceof CityListRequest) {
            RegionListProtocol protocol = new RegionListProtocol();
            protocol.parse(response);
            // Saving before display means the next opening finds data locally and skips the
            // request.
            CityDao.saveProvinces(protocol.getProvinces(), false);
            // The field is replaced as well as the adapter, so province clicks index the list that
            // is shown.
            provinces = protocol.getProvinces();
            provinceAdapter.updateItems(provinces);
        }
    }
}
