/*
 * Shows categories loaded from TypeDao in a list and the selected category's classes in a grid;
 * tapping a class opens FilterSearch with that class. refreshVisibility reloads the data, drops
 * the first class of every category, and shows the first category's classes. onResume and
 * onHiddenChanged reload only when needsRefresh is set, and onResume also reads the message-point
 * ids from prefs.
 */
package com.selnovia.wanyemarket.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.MessagePoint;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.ClassifyAdapter;
import com.selnovia.wanyemarket.ui.adapter.ClassifyMenuAdapter;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.fragment2.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.PrefsUtils;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {
    ListView categoryList;
    ClassifyAdapter categoryAdapter;
    List<Type> categories = new ArrayList<>();
    GridView classGrid;
    ClassifyMenuAdapter classAdapter;
    List<Type.Class_> classes = new ArrayList<Type.Class_>();

    /**
     * Message-point ids stored locally and from the network, re-read from prefs on each resume.
     */
    private MessagePoint localPoint;

    private MessagePoint netPoint = new MessagePoint();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classfy1, container, false);
    }

    // the layout is inflated in onCreateView
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categoryList = (ListView) view.findViewById(R.id.listView1);
        categoryAdapter = new ClassifyAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);
        classGrid = (GridView) view.findViewById(R.id.gridView1);
        classAdapter = new ClassifyMenuAdapter(getActivity(), classes);
        classGrid.setAdapter(classAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                categoryAdapter.setSelectedPosition(position);
                // classes is reassigned so that the grid's click handler indexes the same list the
                // grid is showing.
                classes = categories.get(position).getClasses();
                classAdapter.setItems(categories.get(position).getClasses());
            }
        });
        classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), FilterSearch.class).putExtra(Type.Class_.class.getName(), classes.get(position)));
            }
        });
        refreshVisibility();
    }


    /**
     * Cleared on every reload and checked on resume and when the fragment becomes visible again.
     */
    boolean needsRefresh = false;

    public void refreshVisibility() {
        needsRefresh = false;
        categories.clear();
        categories = TypeDao.loadTypes(getActivity());
        for (int i = 0; i < categories.size(); i++) {
            // Drops the first class of every non-empty category before display.
            if (categories.get(i).getClasses().size() > 0)
                categories.get(i).getClasses().remove(0);
        }
        categoryAdapter.setItems(categories);
        // If there is no first category or it has no classes, the grid keeps the previous contents
        // of classes.
        if (categories.size() > 0 && categories.get(0).getClasses().size() > 0) {
            classes = categories.get(0).getClasses();
        }
        classAdapter.setItems(classes);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by clicked view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.bt_msg: //消息
                startActivity(new Intent(getActivity(), AYMessage.class));
                break;
            case R.id.tv_city: //城市
                ((MainActivity) getActivity()).openBrandList();
                break;
            case R.id.bt_scan: //二维码扫描
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.layout_search: //搜索
                startActivity(new Intent(getActivity(), FilterSearch.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessagePoints();
        if (needsRefresh) {
            refreshVisibility();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && needsRefresh) {
            refreshVisibility();
        }
    }


    //消息点
    private void loadMessagePoints() {
        localPoint = new MessagePoint();
        netPoint = new MessagePoint();
        try {
            localPoint.setMes1_id((String) PrefsUtils.getInstance().get("POINT_LOCAL1", ""));
            localPoint.setMsg2_id((String) PrefsUtils.getInstance().get("POINT_LOCAL2", ""));
            netPoint.setMes1_id((String) PrefsUtils.getInstance().get("POINT_NET1", ""));
            netPoint.setMsg2_id((String) PrefsUtils.getInstance().get("POINT_NET2", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (localPoint != null && netPoint != null && localPoint.getMes1_id().equals(netPoint.getMes1_id()) && !localPoint.getMsg2_id().equals(netPoint.getMsg2_id())) {
        }

    }
}
