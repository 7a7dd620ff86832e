/*
 * Shows a full-screen ViewPager of StatusData pictures. onCreateView reads a serializable "images"
 * list and an int "position" from the arguments, so a caller must set both before showing the
 * fragment; newInstance sets neither. SlideshowPagerAdapter creates one ImageView per page on
 * demand, decoding the file at StatusPath, and removes it when the pager drops that page.
 */
package com.fenvorio.storysaver.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvorio.R;
import com.fenvorio.storysaver.model.StatusData;

import java.util.ArrayList;

/**
 * Full-screen pager over the "images" argument, one picture a page, opening at "position".
 */
public class SlideshowDialogFragment extends DialogFragment {

    ArrayList<StatusData> images;
    ViewPager viewPager;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the full-screen theme
        // without a title bar takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);
        images = (ArrayList<StatusData>) getArguments().getSerializable("images");
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new SlideshowPagerAdapter());
        // Passing false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(getArguments().getInt("position"), false);
        return view;
    }

    public class SlideshowPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            // decodeFile returns null for a file it cannot read, which leaves the page blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).StatusPath));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
