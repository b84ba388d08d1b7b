/*
 * Builds the launcher screen: it sets the layout, makes the status bar translucent and checks GPS
 * on creation. It also exposes methods that show the notice mark and show or hide the offline bar.
 */
package com.taltanix.daijia.driver.yundidaijia.view;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.yundidaijia.R;

//司机工作界面
public class WorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        setStateBar();
        checkGps();
    }

    public void refreshNotice() {
        findViewById(R.id.notice_mark).setVisibility(View.VISIBLE);
    }

    public void showNoInternet() {
        findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
    }

    public void showInternetReconned() {
        findViewById(R.id.no_internet).setVisibility(View.GONE);
    }
}
