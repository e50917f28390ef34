/*
 * Shows one of three onboarding images, chosen by the "index" fragment argument. A tap on the last
 * page stores "FIRST" as false in LocalStore, opens MainActivity and finishes the host activity,
 * which ends the guide.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.BaseFragment;

import java.io.IOException;

import org.cj.store.LocalStore;

public class GuideFragment extends BaseFragment implements View.OnClickListener {
    int index;
    ImageView pageImage;

    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_guid);
        pageImage = (ImageView) findView(R.id.imageView1);
        pageImage.setOnClickListener(this);
        // The "index" argument must be set by whoever creates the fragment; a value other than 0,
        // 1 or 2 leaves the layout's default image in place.
        index = getArguments().getInt("index");
        switch (index) {
            case 0:
                pageImage.setImageResource(R.mipmap.page_1);
                break;
            case 1:
                pageImage.setImageResource(R.mipmap.page_2);
                break;
            case 2:
                pageImage.setImageResource(R.mipmap.page_3);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView1:
                // Only the third page (index 2) reacts to a tap; taps on pages 0 and 1 do nothing.
                if (index == 2) {
                    try {
                        LocalStore.getInstance().put("FIRST", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    // Finishing the host activity keeps Back from returning to the guide.
                    getActivity().finish();
                }
                break;
        }
    }
}
