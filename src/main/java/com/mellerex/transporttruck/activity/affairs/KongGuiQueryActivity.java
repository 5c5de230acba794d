/*
 * Lets a logged-in user pick a shipping company (a port code), a container size and a container
 * type, then posts an empty-container query and opens KongGuiStatusActivity with the result text
 * the server returns. initViews fills the size and type lists from local dictionary tables. When a
 * phone number is known, it also requests the port-code list from the server and may prefill all
 * three buttons from a QueryMentonArkChildEntity passed in the Intent. The buttons' visible text
 * is the shared state: the dialogs write display names into it, and the query click maps that text
 * back to codes through findPortCode and findDictCode. A button disabled because its list came
 * back empty blocks the query.
 */
package com.mellerex.transporttruck.activity.affairs;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mellerex.libs.inject.OnClick;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.InjectItemBaseActivity;
import com.mellerex.transporttruck.R;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.affairs.QueryEmptyCntrInfoBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryEmptyCntrInfoEntity;
import com.mellerex.transporttruck.entity.affairs.QueryMentonArkChildEntity;
import com.mellerex.transporttruck.entity.affairs.QueryPortCodeBackEntity;
import com.mellerex.transporttruck.entity.affairs.QueryPortCodeEntity;
import com.mellerex.transporttruck.entity.login.DictionaryEntity;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.DictionaryListDialog;
import com.mellerex.transporttruck.view.dialog.ListDialog;
import com.mellerex.transporttruck.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class KongGuiQueryActivity extends InjectItemBaseActivity implements InjectItemBaseActivity.ActivityCallback {
    /*
     *标题
     */
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    /**
     * 箱型
     */
    @ViewInject(R.id.b_size)
    private Button sizeButton;

    /**
     * 船公司
     */
    @ViewInject(R.id.b_ship_company)
    private Button shipCompanyButton;

    /**
     * 箱类型
     */
    @ViewInject(R.id.b_type)
    private Button typeButton;
    /**
     * 箱型名称
     */
    private String cntrSize;
    /**
     * 箱类型
     */
    private String cntrType;

    /**
     * Dictionary rows for sizes and types: the button shows dict_name, and dict_code is what gets
     * sent to the server.
     */
    private List<DictionaryEntity> sizeList = new ArrayList<DictionaryEntity>();
    private List<DictionaryEntity> typeList = new ArrayList<DictionaryEntity>();
    /**
     * Filled only by portCodeCallback and replaced on each successful response; its index order is
     * the order of the ship-company dialog items, which shipCompanyCallback relies on.
     */
    private List<QueryPortCodeBackEntity.QueryPortCode> portCodeList = new ArrayList<QueryPortCodeBackEntity.QueryPortCode>();

    /**
     * Replaced by the "onedata" extra when present; only its cntrSize and cntrType are read.
     */
    private QueryMentonArkChildEntity mentonArkChild = new QueryMentonArkChildEntity();// 通过Intent传入的数据

    // 登录电话
    private String phoneNo = "";

    /**
     * When non-null, portCodeCallback shows this value instead of the first port code in the list.
     */
    private String company = null;// 通过Intent传入的船公司
    private String lastCompany = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_konggui_query_main;
    }

    @Override
    public void initViews() {

        setLeftListener(this);// 初始化Title
        // phoneNo stays "" if no login info is available, which later suppresses both the
        // port-code request and the Intent prefill.
        if (loginInfo != null && loginInfo.data != null) {
            phoneNo = loginInfo.data.phone;// 获取手机号
        }

        tvTitle.setText("空柜查询");

        // The first dictionary entry becomes the default; findDictName on that entry's own name
        // returns the same name. An empty table shows "暂无" and disables the button, which makes
        // the query click refuse.
        sizeList.addAll(DictionaryTbService.queryAllNoSort(activity, "EMPTY_CNTR_SIZE_TYPE"));
        if (sizeList.size() > 0) {
            sizeButton.setText(findDictName(sizeList, sizeList.get(0).dict_name));
        } else {
            sizeButton.setText("暂无");
            sizeButton.setEnabled(false);
        }

        typeList.addAll(DictionaryTbService.queryAllNoSort(activity, "EMPTY_CNTR_TYPE"));
        if (typeList.size() > 0) {
            typeButton.setText(findDictName(typeList, typeList.get(0).dict_name));
        } else {
            typeButton.setText("暂无");
            typeButton.setEnabled(false);
        }

        // Without a phone number, no port codes are fetched and the Intent prefill is skipped, so
        // the ship-company button keeps its layout text.
        if (!StringUtil.isBlank(phoneNo)) {
            // The request is asynchronous, so the prefill below runs before the response arrives;
            // portCodeCallback then sets the company text again from company.
            queryPortCodes("4", phoneNo);

            if (getIntent().getSerializableExtra("onedata") != null) {
                mentonArkChild = (QueryMentonArkChildEntity) getIntent().getSerializableExtra("onedata");
                company = getIntent().getExtras().getString("company");
                lastCompany = company;
                shipCompanyButton.setText(company);
                // The prefilled size and type text must equal a dict_name in the lists, otherwise
                // findDictCode returns "" and the query click refuses.
                sizeButton.setText(mentonArkChild.cntrSize);
                typeButton.setText(mentonArkChild.cntrType);
                cntrSize = mentonArkChild.cntrSize;
                cntrType = mentonArkChild.cntrType;
            }
        }

    }

    @Override
    @OnClick({ R.id.b_query, R.id.b_ship_company, R.id.b_size, R.id.b_type })
    public void onClick(View v) {
        // Lets the base class handle the click before the view-specific cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.b_query:
                if (!sizeButton.isEnabled()) {
                    ToastUtils.showToast(activity, "查询无效！");
                    return;
                }
                if (!typeButton.isEnabled()) {
                    ToastUtils.showToast(activity, "查询无效！");
                    return;
                }
                if (!shipCompanyButton.isEnabled()) {
                    ToastUtils.showToast(activity, "查询无效！");
                    return;
                }
                //先判定码头是有存在
                String carrier = findPortCode(portCodeList, shipCompanyButton.getText().toString());
                if ("".equals(carrier)) {
                    ToastUtils.showToast(activity, "暂时不支持此类型查询，请重新输入！");
                    return;
                }
                String size = findDictCode(sizeList, sizeButton.getText().toString().trim());
                if ("".equals(size)) {
                    ToastUtils.showToast(activity, "暂时不支持此类型查询，请重新输入！");
                    return;
                }
                String type = findDictCode(typeList, typeButton.getText().toString().trim());
                if ("".equals(type)) {
                    ToastUtils.showToast(activity, "暂时不支持此类型查询，请重新输入！");
                    return;
                }
                // Sends codes, not display names, built from the same lookups as the checks above.
                queryEmptyCntr(findPortCode(portCodeList, shipCompanyButton.getText().toString()), findDictCode(sizeList, sizeButton.getText().toString().trim()),
                        findDictCode(typeList, typeButton.getText().toString().trim()), phoneNo);
                break;

            case R.id.b_ship_company:
                // Items are code followed by descCn, e.g. code "X" and descCn "Y" give "XY", the
                // form findPortCode matches. With an empty list, a tap fetches the list again
                // instead of opening a dialog.
                if (portCodeList.size() > 0) {
                    List<String> shipCompanyItems = new ArrayList<String>();
                    for (int i = 0; i < portCodeList.size(); i++) {
                        shipCompanyItems.add(portCodeList.get(i).code + portCodeList.get(i).descCn);
                    }

                    // 显示船公司对话框
                    ListDialog dialog = new ListDialog(activity);
                    dialog.show();
                    dialog.setTitle("");
                    dialog.setButtonBarHidden(true);
                    dialog.setListener(shipCompanyCallback);
                    dialog.setItems(shipCompanyItems);
                } else {
                    if (!StringUtil.isBlank(phoneNo)) {
                        queryPortCodes("4", phoneNo);
                    }
                }
                break;

            case R.id.b_size:
                // The chosen entry comes back through sizeCallback, which writes it into the
                // button as a display name.
                DictionaryListDialog sizeTypeDialog = new DictionaryListDialog(activity);
                sizeTypeDialog.show();
                sizeTypeDialog.setTitle("");
                sizeTypeDialog.setButtonBarHidden(true);
                sizeTypeDialog.setOnResultListener(sizeCallback);
                sizeTypeDialog.setDictionaries(sizeList);
                break;
            case R.id.b_type:
                DictionaryListDialog typeDialog = new DictionaryListDialog(activity);
                typeDialog.show();
                typeDialog.setTitle("");
                typeDialog.setButtonBarHidden(true);
                typeDialog.setOnResultListener(typeCallback);
                typeDialog.setDictionaries(typeList);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * 对话框选择结果
     */
    private BaseDialog.OnDialogClickListener sizeCallback = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            // A which of 0 is ignored; any other value applies the selection.
            if (which != 0) {
                // findDictName echoes data only if it equals some dict_name; otherwise the button
                // becomes blank and the next query is refused.
                sizeButton.setText(findDictName(sizeList, data));
                sizeButton.setTextColor(getResources().getColor(R.color.color_000000));
            }
        }
    };

    private BaseDialog.OnDialogClickListener shipCompanyCallback = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            if (which != 0) {
                // Here data is parsed as an index into portCodeList, matching the item order built
                // in onClick; non-numeric data throws NumberFormatException.
                Integer i = Integer.parseInt(data);
                shipCompanyButton.setText(portCodeList.get(i).code + portCodeList.get(i).descCn);
                shipCompanyButton.setTextColor(getResources().getColor(R.color.color_000000));
            }
        }
    };

    private BaseDialog.OnDialogClickListener typeCallback = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(BaseDialog dialog, int which, String data) {
            if (which != 0) {
                typeButton.setText(findDictName(typeList, data));
                typeButton.setTextColor(getResources().getColor(R.color.color_000000));
            }
        }
    };

    /**
     * 查询请求取消监听<br/>
     */
    private LoadingDialog.BackPressedListener emptyCntrCancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            // Cancels by the same URL the query was posted under.
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryEmptyCntrInfo"));
        }
    };

    private RequestCallback<QueryEmptyCntrInfoBackEntity> emptyCntrCallback = new RequestCallback<QueryEmptyCntrInfoBackEntity>(ApiUrls.buildUrl("ygx/queryEmptyCntrInfo")) {

        @Override
        public void handleResponse(QueryEmptyCntrInfoBackEntity response) {
            // The wait dialog is dismissed on every outcome, before the result is inspected.
            dismissDialog();
            // Only a successful response with data opens the status screen; cntrCount travels as
            // the "result" extra. A failed response shows its msg, and a null response does
            // nothing.
            if (response != null && response.requestSuccess(activity, response.msg, false)
                    && response.data != null) {
                Intent intent = new Intent();
                intent.setClass(activity, KongGuiStatusActivity.class);
                intent.putExtra("result", response.data.cntrCount);
                startActivity(intent);
            } else if (response != null) {
                ToastUtils.showToast(activity, response.msg);
            }
        }

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            // Network failures show a generic error string instead of any server message.
            ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }
    };

    /**
     * 空柜查询<br>
     */
    private void queryEmptyCntr(String carrier, String cntrSize, String cntrType, String phoneNo) {
        // Pressing back while this dialog shows runs emptyCntrCancelListener, which cancels the
        // request.
        showWaitDialog("", "加载数据中，请稍等...", emptyCntrCancelListener);

        QueryEmptyCntrInfoEntity queryEmptyCntrInfoEntity = new QueryEmptyCntrInfoEntity();
        queryEmptyCntrInfoEntity.carrier = carrier;
        queryEmptyCntrInfoEntity.cntrSize = cntrSize;
        queryEmptyCntrInfoEntity.cntrType = cntrType;
        queryEmptyCntrInfoEntity.phoneNo = phoneNo;

        // Any pending request under the same URL is cancelled before a new one is posted.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryEmptyCntrInfo"));
        // The request body is the entity's toString() output.
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ygx/queryEmptyCntrInfo"), ApiUrls.buildUrl("ygx/queryEmptyCntrInfo"), queryEmptyCntrInfoEntity.toString(), emptyCntrCallback,
                QueryEmptyCntrInfoBackEntity.class);
    }

    /**
     * 请求取消监听<br/>
     */
    private LoadingDialog.BackPressedListener portCodeCancelListener = new LoadingDialog.BackPressedListener() {

        @Override
        public void onBack() {
            ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryPortCode"));
        }
    };

    private RequestCallback<QueryPortCodeBackEntity> portCodeCallback = new RequestCallback<QueryPortCodeBackEntity>(ApiUrls.buildUrl("ygx/queryPortCode")) {
        @Override
        public void handleResponse(QueryPortCodeBackEntity response) {
            dismissDialog();
            if (response != null && response.requestSuccess(activity, response.msg, false)
                    && response.data != null) {
                // Clearing first makes each fetch replace the list instead of appending to it.
                portCodeList.clear();
                portCodeList.addAll(response.data);

                if (portCodeList.size() > 0) {
                    // The Intent company (a bare code) wins even if it is not in the list.
                    // findPortCode then returns "" and the query is refused.
                    if (company != null) {
                        shipCompanyButton.setText(company);
                    } else {
                        // Defaults to the first entry in code+descCn form, the same form
                        // findPortCode accepts.
                        shipCompanyButton.setText(response.data.get(0).code + response.data.get(0).descCn);
                    }
                } else {
                    // Disabling the button makes the query click refuse.
                    shipCompanyButton.setText("暂无");
                    shipCompanyButton.setEnabled(false);
                }
            } else if (response != null) {
                // A server-reported failure keeps the old list and button text and only shows msg.
                ToastUtils.showToast(activity, response.msg);
            }
        }

        @Override
        public void handleError(VolleyError error) {
            dismissDialog();
            ToastUtils.showToast(activity, getResources().getString(R.string.str_net_request_error));
        }

    };

    /**
     * 查询码头<br>
     *
     * @param codeType
     * @param phoneNo
     */
    private void queryPortCodes(String codeType, String phoneNo) {
        // Back during loading runs portCodeCancelListener, which cancels this request.
        showWaitDialog("", "加载数据中，请稍等...", portCodeCancelListener);

        QueryPortCodeEntity queryPortCodeEntity = new QueryPortCodeEntity();
        queryPortCodeEntity.codeType = codeType;
        queryPortCodeEntity.phoneNo = phoneNo;

        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ygx/queryPortCode"));
        NetworkRequest.postRequest(Request.Method.POST, ApiUrls.buildUrl("ygx/queryPortCode"), ApiUrls.buildUrl("ygx/queryPortCode"), queryPortCodeEntity.toString(), portCodeCallback,
                QueryPortCodeBackEntity.class);
    }

    /**
     * Scans the whole list without stopping and keeps the last dict_name equal to data, so the
     * result is either data itself or "" (no match or empty list); it also serves the type list
     * despite the parameter name.
     */
    private String findDictName(List<DictionaryEntity> sizeList, String data) {
        String tmp = "";
        for (int i = 0; i < sizeList.size(); i++) {
            tmp = StringUtil.isEqual(sizeList.get(i).dict_name, data) ? sizeList.get(i).dict_name : tmp;
        }
        return tmp;
    }

    /**
     * Same scan, but returns the matched entry's dict_code: with names ["A","B"] and codes
     * ["1","2"], data "B" gives "2" and data "C" gives "".
     */
    private String findDictCode(List<DictionaryEntity> sizeList, String data) {
        String tmp = "";
        for (int i = 0; i < sizeList.size(); i++) {
            tmp = StringUtil.isEqual(sizeList.get(i).dict_name, data) ? sizeList.get(i).dict_code : tmp;
        }
        return tmp;
    }

    /**
     * Matches data against code+descCn, or the bare code a booking passes in, and returns only
     * the code, or "" if none matches.
     */
    private String findPortCode(List<QueryPortCodeBackEntity.QueryPortCode> portList, String data) {
        String tmp = "";
        for (int i = 0; i < portList.size(); i++) {
            // There is no break, so if several entries match, the last one's code wins.
            tmp = StringUtil.isEqual(portList.get(i).code + portList.get(i).descCn, data) || StringUtil.isEqual(portList.get(i).code, data) ? portList.get(i).code : tmp;
        }
        return tmp;
    }
}
