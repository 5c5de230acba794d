/*
 * Shows one or more image files as swipeable pages in a ViewPager, where each page is inflated
 * from the same layout with its own back, zoom and rotate buttons. The intent decides the input: a
 * single path when "change_typeId" is "only", otherwise a path list plus a start index. All pages
 * are built up front in initViews. Their images are filled only when a page is shown, through
 * showPage, which the page-change listener calls. showPage stores the newest TouchImageContainer
 * in the imageView field, and the zoom buttons act on that shared field.
 */
package com.mellerex.transporttruck.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.touchimageview.SoftReferenceImageView;
import com.mellerex.transporttruck.view.touchimageview.TouchImageContainer;
import com.mellerex.transporttruck.view.touchimageview.ZoomAnchor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片查看
 *
 */

public class ChangePictureActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /**
     * Each array is indexed by page position and sized to paths.size() in initViews, so slot i
     * holds the views of page i.
     */
    private LinearLayout[] viewAreas;
    private ImageView[] backButtons, zoomInButtons, zoomOutButtons, rotateButtons;
    /**
     * Holds whichever container showPage created last; a zoom click on any page's button acts on
     * this one.
     */
    private TouchImageContainer imageView;
    @ViewInject(R.id.viewPager1)
    private ViewPager viewPager;
    private List<View> views;
    /**
     * Decoded once in initViews and only released in onDestroy; the placeholder in showPage loads
     * its own image by resource id.
     */
    private Bitmap bitmap;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Single-image mode adds one path to this empty list; list mode replaces it with the intent's
     * list.
     */
    private List<String> paths = new ArrayList<String>();
    private Intent intent;
    private Context context;
    private String currentPath;
    private int screenWidth, screenHeight;
    /**
     * Page shown first; it stays 0 in single-image mode.
     */
    private int selectedIndex = 0;

    @Override
    public void onBackClick() {
    }

    @Override
    public void initViews() {
        // Kept so showPage can build views and show toasts with it.
        context = this;
        // A .nomedia file makes the Android media scanner skip this folder; a failure to create it
        // is only printed and setup continues.
        File nomediaFile = new File(AppConstants.jkylDir + "/.nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.car_running0);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Screen size in pixels, used only as the zoom thresholds in onClick.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        intent = getIntent();
        String type = intent.getStringExtra("change_typeId");
        // The type is compared case-insensitively; any other value, or no extra at all, takes the
        // list branch, where the start index defaults to 0.
        if ("only".equalsIgnoreCase(type)) {
            String allPath = intent.getStringExtra("check_file_path");
            paths.add(allPath);
        } else {
            selectedIndex = intent.getIntExtra("weibo", 0);
            paths = intent.getStringArrayListExtra("check_file_path");
        }

        // All five arrays get the same length as paths, so a page index reaches its views
        // directly.
        viewAreas = new LinearLayout[paths.size()];
        backButtons = new ImageView[paths.size()];
        zoomInButtons = new ImageView[paths.size()];
        zoomOutButtons = new ImageView[paths.size()];
        rotateButtons = new ImageView[paths.size()];
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        viewPager.setOnPageChangeListener(pageChangeListener);
        views = new ArrayList<View>();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < paths.size(); i++) {
            // Each page is a fresh inflate with no parent; the adapter attaches it to the pager
            // later.
            View currentPage = layoutInflater.inflate(R.layout.activity_change_pictures, null);
            viewAreas[i] = (LinearLayout) currentPage.findViewById(R.id.ll_viewArea);
            backButtons[i] = (ImageView) currentPage.findViewById(R.id.btn_back);
            zoomInButtons[i] = (ImageView) currentPage.findViewById(R.id.btn_zoomin);
            zoomOutButtons[i] = (ImageView) currentPage.findViewById(R.id.btn_zoomout);
            rotateButtons[i] = (ImageView) currentPage.findViewById(R.id.btn_rotate);
            // The activity handles every button; onClick dispatches by view id, so the same button
            // on every page reaches the same case.
            backButtons[i].setOnClickListener(this);
            zoomInButtons[i].setOnClickListener(this);
            zoomOutButtons[i].setOnClickListener(this);
            rotateButtons[i].setOnClickListener(this);

            views.add(currentPage);
        }

        // The adapter must be set before setCurrentItem, or there are no pages to select.
        viewPager.setAdapter(new PictureAdapter(views));
        viewPager.setCurrentItem(selectedIndex);
        // onPageSelected does not fire when the current item does not change (index 0), so that
        // page is filled here directly; any other start page is filled by the listener.
        if (selectedIndex == 0) {
            showPage(selectedIndex);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showPage(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only the bitmap decoded in initViews and clears the field afterwards.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    /**
     * Puts a placeholder image in the page and disables zoom, then, when the path is non-empty,
     * swaps the placeholder for a zoomable container and re-enables zoom; a null or empty path
     * leaves the placeholder shown with zoom off.
     */
    private void showPage(int index) {
        SoftReferenceImageView placeholder = new SoftReferenceImageView(context);
        LinearLayout.LayoutParams placeholderParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        placeholder.setImage(R.drawable.car_running0);
        viewAreas[index].addView(placeholder, placeholderParams);
        zoomInButtons[index].setEnabled(false);
        zoomOutButtons[index].setEnabled(false);
        // Position text is 1-based, e.g. index 2 of five paths shows "3/5".
        String numText = String.valueOf(index + 1) + "/" + paths.size();
        ToastUtils.showToast(context, numText);
        if (null != intent) {
            currentPath = paths.get(index);
            if (!TextUtils.isEmpty(currentPath)) {
                // Clears the placeholder and any container from an earlier visit, so the area
                // holds just the new image.
                viewAreas[index].removeAllViews();
                imageView = new TouchImageContainer(context, currentPath);
                viewAreas[index].addView(imageView, layoutParams);
                zoomInButtons[index].setEnabled(true);
                zoomOutButtons[index].setEnabled(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_picture;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Zoom in applies only while the image is at most twice the screen width. Zoom out
            // applies only while it is still wider than the screen.
            case R.id.btn_zoomin:
                // With a 720-pixel-wide screen, zoom in acts up to an image width of 1440 and zoom
                // out acts above 720.
                if (imageView.touchImageView != null) {
                    if (imageView.touchImageView.getWidth() <= screenWidth * 2) {// 设置缩放比例
                        imageView.touchImageView.zoom(ZoomAnchor.CENTER, 4);
                    }
                }
                break;
            case R.id.btn_zoomout:
                if (imageView.touchImageView != null) {
                    if (imageView.touchImageView.getWidth() > screenWidth) {// 设置缩放比例
                        imageView.touchImageView.zoom(ZoomAnchor.CENTER, 3);
                    }
                }
                break;
        }
    }

    /**
     * Serves the pages built in initViews; instantiateItem attaches the page view itself and
     * returns it as the key, so isViewFromObject is an identity check, and destroyItem only
     * detaches it, leaving it in the list for reuse.
     */
    private class PictureAdapter extends PagerAdapter {
        List<View> pageViews;

        public PictureAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
