/*
 * Hosts two child pages, a classification list and a brand list, in a ViewPager kept in step with
 * a two-button RadioGroup: checking a button moves the pager, and swiping the pager checks the
 * matching button. The title area shows the current brand name from MyApplication and, with the
 * scan, message and search buttons, opens other screens through onClick. All setup happens in
 * initViews, which BaseFragment runs only while rootView is unset, so the child fragments and
 * adapter are built once per instance.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.FragmentPageAdapter;
import com.selnovia.wanyemarket.ui.fragment.BrandListFragment;
import com.selnovia.wanyemarket.ui.fragment.ClassifyFragment;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    RadioGroup radioGroup;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_class);
        com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper.setTitleBar(activity, findView(R.id.radioGroup1));
        initImmersionBar();

        radioGroup = (RadioGroup) findView(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findView(R.id.viewpager);

        classifyFragment = new ClassifyFragment();
        brandFragment = new BrandListFragment();

        // Page order fixes the indexes used below: 0 is ClassifyFragment, 1 is BrandListFragment.
        // The list is a field, so the pages would be added again if initViews ever ran twice on
        // one instance.
        fragments.add(classifyFragment);
        fragments.add(brandFragment);

        // Child fragment manager, because the pages live inside this fragment rather than directly
        // in the activity.
        adapter = new FragmentPageAdapter(fragments, getChildFragmentManager());

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        cityView = (TextView) findView(R.id.tv_city);
        showCityName();
        cityView.setOnClickListener(this);
        findView(R.id.bt_msg).setOnClickListener(this);
        findView(R.id.bt_scan).setOnClickListener(this);
        findView(R.id.layout_search).setOnClickListener(this);
    }

    /**
     * MainActivity calls this after a model was chosen, so the title shows the new model.
     */
    public void refreshVisibility() {
        // This public method is separate from BaseFragment's private refreshVisibility, so the
        // base lifecycle never calls it; it only refreshes the title text.
        showCityName();
    }

    public void showCityName() {
        // cityView stays null until initViews runs, so an earlier call does nothing; the tv_city
        // view shows the chosen brand's name.
        if (cityView != null)
            cityView.setText(MyApplication.getInstance().getBrand().getName());
    }

    ViewPager viewPager;
    ClassifyFragment classifyFragment;
    BrandListFragment brandFragment;
    FragmentPageAdapter adapter;
    TextView cityView;

    ArrayList<Fragment> fragments = new ArrayList<>();
    String[] tabTitles = {"分类", "品牌"};
    List<String> tabTitleList = Arrays.asList(tabTitles);


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Buttons map to pages 0 and 1; the RadioGroup and ViewPager each ignore a change to the
        // value they already hold, so the round trip through onPageSelected ends after one step.
        switch (checkedId) {
            case R.id.radio0:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio1:
                viewPager.setCurrentItem(1);
                if (brandFragment != null) {
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio group in step when the user swipes; positions other than 0 and 1 are
        // ignored.
        switch (position) {
            case 0:
                radioGroup.check(R.id.radio0);
                break;
            case 1:
                radioGroup.check(R.id.radio1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_scan:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.bt_msg:
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            // The host must be a MainActivity here; any other host throws ClassCastException on
            // this click.
            case R.id.tv_city:
                ((MainActivity) getActivity()).openBrandList();
                break;
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), FilterSearch.class));
                break;
        }
    }
}
