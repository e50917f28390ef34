package com.selnovia.wanyemarket.widget.photoview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Makes the pages of a photo pager.
 */
public final class PhotoFragmentFactory {

    private static final String KEY_URL = "url";

    private PhotoFragmentFactory() {
    }

    /**
     * A page showing the image at url. The gallery's urls and the page's position are the
     * caller's context; the page itself needs only its own url.
     */
    public static Fragment create(String url, ArrayList<String> urls, int position) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /** One photo, fitted into the page. */
    public static class PhotoFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(this).load(getArguments().getString(KEY_URL)).into(image);
            return image;
        }
    }
}
