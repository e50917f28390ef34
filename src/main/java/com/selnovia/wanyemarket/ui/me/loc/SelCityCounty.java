/*
 * Two-step picker that returns a city and county to the caller. The region list from
 * CityListRequest is flattened so that every city of every province appears in one list. Tapping a
 * city records its id and name in county and swaps to that city's county list; tapping a county
 * completes county and finishes with result code 16, with the County placed under its simple class
 * name. Tapping the selected-city text goes back to the city list.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.CityListRequest;
import com.selnovia.wanyemarket.net.response.RegionListProtocol;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.CityAdapter;
import com.selnovia.wanyemarket.ui.adapter.CountyAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 选择城市和区县
 */
public class SelCityCounty extends Base implements View.OnClickListener {
	private LinearLayout chooseLayout1, chooseLayout2;       //两个布局
	private ListView cityListView;
	private TextView selectedText;
	private static String provinceName, cityName, countyName;   //省市县的name
	CityAdapter cityAdapter;
	List<City> cities = new ArrayList<City>();
	private ListView countyListView;
	CountyAdapter countyAdapter;
	List<County> counties = new ArrayList<County>();
	/**
	 * Built up over both taps: the city tap sets the city id and name, and the county tap sets its
	 * own id and name; province fields are not set here.
	 */
	County county = new County();
	@SuppressLint("ResourceAsColor")
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.sel_loc);
		initViews();                                                //定义布局
		initListeners();
		// The city list is fetched once, when the screen is built; until it arrives the city list
		// stays empty.
		sendRequest(new CityListRequest(), -1);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_loc_selcitycounty;
	}

	@Override
	public void onRequestSuccess(HttpRequest protocol, String result) throws Exception {
		super.onRequestSuccess(protocol, result);
		if (protocol instanceof CityListRequest) {
			RegionListProtocol response = new RegionListProtocol();
			response.parse(result);
			// Cities of all provinces are appended in province order, so a list position indexes
			// straight into this flat list.
			for (Province province : response.getProvinces()) {
				cities.addAll(province.getCities());
			}
			cityAdapter.setData(cities);

		}
	}

	//地址选择
	public void initListeners() {

		// 市
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				chooseLayout1.setVisibility(View.GONE);
				chooseLayout2.setVisibility(View.VISIBLE);
				cityListView.setVisibility(View.GONE);
				String city_name = cities.get(position).getName();
                selectedText.setText(city_name);
				county.setCity_id(cities.get(position).getId());
				county.setCity_name(cities.get(position).getName());
				// counties is replaced by this city's own list, and the county click reads from
				// it, so a county tap always refers to the last city chosen.
				counties = cities.get(position).getList();
				countyAdapter.setData(counties);

			}
		});

		// 县
		countyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				county.setId(counties.get(position).getId());
				county.setName(counties.get(position).getName());
				chooseLayout1.setVisibility(View.GONE);
				chooseLayout2.setVisibility(View.VISIBLE);
				// Result code 16 and the simple-class-name key are what LocEdit's onActivityResult
				// tests for and reads.
				setResult(16, new Intent().putExtra(County.class.getSimpleName(), county));
				finish();
			}
		});
		
		

	}

	public void initViews() {
		chooseLayout1 = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
		chooseLayout2 = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
		// Starts on the city step, with layout 1 visible and layout 2 hidden.
		chooseLayout1.setVisibility(View.VISIBLE);
		chooseLayout2.setVisibility(View.GONE);

		selectedText = (TextView) findViewById(R.id.my_set_adresschoose_textview_1);	
		selectedText.setOnClickListener(this);

		cityListView = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
		cityAdapter = new CityAdapter(this, cities);
		cityListView.setAdapter(cityAdapter);

		countyListView= (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
		countyAdapter=new CountyAdapter(this, counties);
		countyListView.setAdapter(countyAdapter);


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_set_adresschoose_textview_1:
			// Resets the header hint and shows the city step again; the county list keeps its old
			// data until another city is tapped.
			selectedText.setText(getString(R.string.loc_sel_hint));
			chooseLayout1.setVisibility(View.VISIBLE);
			chooseLayout2.setVisibility(View.GONE);
			cityAdapter.setData(cities);
			cityListView.setVisibility(View.VISIBLE);		
			break;

		default:
			break;
		}
	}

}
