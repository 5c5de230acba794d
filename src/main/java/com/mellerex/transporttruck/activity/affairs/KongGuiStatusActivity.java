/*
 * Shows the empty-container query result passed in the "result" extra as a sentence, colouring it
 * according to the keyword it contains. A blank result shows the no-data view instead of the text.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mellerex.libs.inject.ViewInject;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.view.NoDataView2;

public class KongGuiStatusActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {

    /*
     * 标题
    */
    @ViewInject(R.id.tv_title)
    private TextView titleView;

    /*
     * 查询结果
     */
    @ViewInject(R.id.tv_konggui_result)
    private TextView resultView;

    /*
     * 空数据显示
    */
    @ViewInject(R.id.ndv_state)
    private NoDataView2 noDataView;


    /**
     * Set from the "result" extra in initViews, which KongGuiQueryActivity fills from cntrCount.
     */
    String result;

    @Override
    public void initViews() {

        result = getIntent().getStringExtra("result");
        // 初始化Title
        setLeftListener(this);

        titleView.setText("空柜状态");

        if (StringUtil.isBlank(result)) {
            showState(0);
        } else {
            showState(1);

            String html = result;
            // Keywords are checked in this order and the first match wins, so text containing both
            // "较少" and "有柜" gets the 较少 sentence; text with none of them is passed to
            // Html.fromHtml unchanged.
            if(result.contains("较少")){
                html = "<html><body><font color=\"#333333\">您所查的柜型，柜量&nbsp;</font><font color=\"#ff6b10\">较少</font><font color=\"#333333\">&nbsp;</font></body></html>";
            }else if(result.contains("没柜")){
                html = "<html><body><font color=\"#333333\">您所查的柜型，码头&nbsp;</font><font color=\"#ff1a1a\">暂时没柜</font><font color=\"#333333\">，请稍后查询或与船公司联系。&nbsp;</font></body></html>";
            }else if(result.contains("很少")){
                html = "<html><body><font color=\"#333333\">您所查的柜型，柜量&nbsp;</font><font color=\"#ff1a1a\">很少</font><font color=\"#333333\">&nbsp;</font></body></html>";
            }else if(result.contains("少量")){
                html = "<html><body><font color=\"#333333\">您所查的柜型，目前暂时有柜&nbsp;</font><font color=\"#0000EE\">少量</font><font color=\"#333333\">&nbsp;</font></body></html>";
            }else if(result.contains("有柜")){
                html = "<html><body><font color=\"#333333\">您所查的柜型，目前&nbsp;</font><font color=\"#0909ff\">暂时有柜</font><font color=\"#333333\">&nbsp;</font></body></html>";
            }

            // fromHtml interprets markup, so any tags in an unmatched result are rendered rather
            // than shown literally.
            resultView.setText(Html.fromHtml(html));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_konggui_status;
    }


    @Override
    public void onBackClick() {
        onBackPressed();
    }


    /**
     * 显示不同状态<br>
     *
     * @param what <br>
     *                0：无数据 <br>
     *                1：有数据
     */
    private void showState(int what) {
        // Only 0 and 1 are handled; any other value leaves visibility as it was.
        switch (what) {
            case 0:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setState(1);
                break;

            case 1:
                noDataView.setVisibility(View.GONE);
                break;

        }

        // bindActivity runs for every state, including when the view is hidden.
        noDataView.bindActivity(activity);
    }
}
