package com.mellerex.transporttruck.view.autolayout;

import android.support.v4.app.FragmentActivity;

/**
 * 自适应布局界面的基类
 */
public class AutoLayoutActivity extends FragmentActivity {
}
