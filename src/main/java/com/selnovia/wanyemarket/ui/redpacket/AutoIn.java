/*
 * Lets the user exchange two balances held on a chosen alliance platform, named gwb and jf,
 * through one exchange request. Picking a platform loads the platform list if none is loaded yet,
 * then that platform's balances, which fill both inputs. AmountWatcher recomputes each converted
 * amount on every edit by dividing the input by the platform's ratio. Submitting checks the
 * selection, both inputs against the balances and the agreement checkbox, asks for confirmation
 * and sends LianmengChangeRequest. Success closes the screen, while a failed balance lookup clears
 * and disables the inputs.
 */
package com.selnovia.wanyemarket.ui.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.LianmengAccountRequest;
import com.selnovia.wanyemarket.net.request3.LianmengChangeRequest;
import com.selnovia.wanyemarket.net.request3.LianmengPtListRequest;
import com.selnovia.wanyemarket.net.response.shop.AllianceListProtocol;
import com.selnovia.wanyemarket.net.response.shop.PlatformAccountProtocol;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.Platform;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import java.util.ArrayList;

import org.cj.http.protocol.HttpRequest;

public class AutoIn extends Base {
    AccountInfo accountInfo;
    /**
     * Filled from the platform list response. While the list is empty, button1 requests it instead
     * of opening the picker.
     */
    ArrayList<Platform> alliances = new ArrayList<>();
    /**
     * The platform whose balances are shown. It is set only from a balance response and reset to
     * null on that request's error, and both AmountWatcher and the submit checks read its balances
     * and ratios.
     */
    Platform alliance;
    EditText gwbEdit, jfEdit;
    private OptionPicker alliancePicker;
    /**
     * The converted amounts that go into the exchange request. AmountWatcher keeps them up to
     * date, and each is 0 while its input is empty or holds only a dot.
     */
    Float gwbAmount = 0.0f, jfAmount = 0.0f; // 根据输入的积分不同而计算


    @Override
    public void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        setBackNavigation();
        setToolbarTitle(getString(R.string.auto_in));
        accountInfo = (AccountInfo) getIntent().getSerializableExtra(AccountInfo.class.getName());
        gwbEdit = (EditText) findViewById(R.id.editText1);
        jfEdit = (EditText) findViewById(R.id.editText2);
        gwbEdit.addTextChangedListener(new AmountWatcher(gwbEdit.getId()));
        jfEdit.addTextChangedListener(new AmountWatcher(jfEdit.getId()));
        findViewById(R.id.textView8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement that the checkbox refers to in IBrowser, using a relative
                // page name as the URL.
                startActivity(new Intent(AutoIn.this, IBrowser.class).putExtra("TITLE", getString(R.string.dh_protocol)).putExtra("URL", "yh_dsfdh_protocol_1_0.html?"));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auto_in;
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button1:
                if (alliances.size() == 0) {//没有数据
                    requestPlatforms();
                } else {//有数据
                    showPlatformPicker();
                }
                break;
            case R.id.button2:
                if (alliance == null) {
                    showToast(getString(R.string.CHOOSE_LM_PT));
                    return;
                }

                // A lone "." is rejected here because Float.parseFloat throws on it.
                if (TextUtils.isEmpty(gwbEdit.getText().toString()) || ".".equals(gwbEdit.getText().toString())) {//gwb的数值是不是空的 是的话
                    showToast(getString(R.string.input_type_dh, alliance.getGwbname()));//提示
                    return;
                } else {
                    // The raw input is checked again because AmountWatcher ignores values above
                    // the balance and keeps the previous converted amount. For example, with a
                    // balance of 100, typing 1, 5, 0 leaves the amount computed for 15, and this
                    // check then blocks the submit.
                    if (Float.parseFloat(gwbEdit.getText().toString()) > Float.parseFloat(alliance.getGwb())) {
                        showToast(getString(R.string.dh_large, alliance.getGwbname()));
                        return;
                    }
                }

                if (TextUtils.isEmpty(jfEdit.getText().toString()) || ".".equals(jfEdit.getText().toString())) {
                    showToast(getString(R.string.input_type_dh, alliance.getJfname()));
                    return;
                } else {
                    if (Float.parseFloat(jfEdit.getText().toString()) > Float.parseFloat(alliance.getJf())) {
                        showToast(getString(R.string.dh_large, alliance.getJfname()));
                        return;
                    }
                }
                // The exchange agreement must be accepted first. The toast reuses the agreement's
                // title as the hint.
                CheckBox checkBox = (CheckBox) findViewById(R.id.checkBox1);
                if (!checkBox.isChecked()) {
                    showToast(getString(R.string.dh_protocol));
                    return;
                }
                new MessageDialog(AutoIn.this, "确认兑换？", new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean confirm, Bundle result) {
                        if (confirm) {
                            // Sends the converted amounts, not the typed values, each formatted
                            // with MONEY_FORMAT, together with the platform id that onResponse
                            // copied from the balance request.
                            sendRequest(new LianmengChangeRequest(alliance.getId(), UrlConstants.MONEY_FORMAT.format(gwbAmount), UrlConstants.MONEY_FORMAT.format(jfAmount)), null, 0);
                        }
                    }
                }, true).show();

                break;
        }
    }


    /**
     * Returns at once on an empty list. The picker is built only once, so later calls reuse the
     * list it was first given.
     */
    private void showPlatformPicker() {//显示
        if (alliances.size() == 0) {
            return;
        }
        if (alliancePicker == null) {
            alliancePicker = new OptionPicker<>(this);
            alliancePicker.setItems(alliances);
            alliancePicker.setCyclic(false);
            alliancePicker.setCancelable(true);
            alliancePicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int index1, int index2, int index3) {
                    // Choosing a platform only requests its balances. alliance changes when that
                    // response arrives, so until then the inputs and submit still use the previous
                    // platform.
                    requestPlatformInfo(alliances.get(index1));
                    ((Button) findViewById(R.id.button1)).setText(alliances.get(index1).getName());
                }
            });
        }
        alliancePicker.show();
    }


    void requestPlatforms() {//接入平台
        sendRequest(new LianmengPtListRequest(), null, 0);
    }

    void requestPlatformInfo(Platform platform) {//数据接入
        sendRequest(new LianmengAccountRequest(platform.getId()), null, 0);
    }

    /**
     * Null clears both balance labels and inputs and disables the inputs. A platform fills each
     * input with its whole balance and puts the cursor at the end of the gwb input.
     */
    void updatePlatformView(Platform platform) {
        if (platform == null) {
            ((TextView) findViewById(R.id.textView1)).setText("");
            ((TextView) findViewById(R.id.textView2)).setText("");
            jfEdit.setEnabled(false);
            gwbEdit.setEnabled(false);
            gwbEdit.setText("");
            jfEdit.setText("");
        } else {
            ((TextView) findViewById(R.id.textView1)).setText(platform.getGwbname() + ":" + platform.getGwb());
            ((TextView) findViewById(R.id.textView2)).setText(platform.getJfname() + ":" + platform.getJf());
            jfEdit.setEnabled(true);
            gwbEdit.setEnabled(true);
            // setText fires AmountWatcher, so the converted amounts start at each full balance
            // divided by its ratio.
            gwbEdit.setText(platform.getGwb());
            jfEdit.setText(platform.getJf());
            gwbEdit.setSelection(gwbEdit.getText().toString().length());
        }
    }

    @Override
    public void onResponse(HttpRequest request, String json) throws Exception {
        super.onResponse(request, json);
        if (request instanceof LianmengPtListRequest) {//平台信息
            AllianceListProtocol alliancelistProtocol = new AllianceListProtocol();
            alliancelistProtocol.parse(json);
            // Replaces the list and opens the picker right away, so the tap that triggered the
            // load still ends in a choice.
            alliances = alliancelistProtocol.getAlliances();
            showPlatformPicker();
        }
        if (request instanceof LianmengAccountRequest) {
            PlatformAccountProtocol platformAccountProtocol = new PlatformAccountProtocol();
            platformAccountProtocol.parse(json);
            // alliance must be set before updatePlatformView, because filling the inputs triggers
            // AmountWatcher, which reads this platform's balances and ratios. The id is copied
            // from the request that asked for these balances.
            alliance = platformAccountProtocol.getPlatform();
            alliance.setId(((LianmengAccountRequest) request).getAccountId());
            updatePlatformView(platformAccountProtocol.getPlatform());
        }
        if (request instanceof LianmengChangeRequest) {
            XmlResponseParser responseParser = new XmlResponseParser();
            responseParser.parse(json);
            showToast(getString(R.string.TURN_SUCCESS));
            finish();
        }
    }

    @Override
    public void onError(HttpRequest request, Throwable c) {
        super.onError(request, c);
        if (request instanceof LianmengAccountRequest) {
            // With alliance null, submitting shows the choose-platform toast until another
            // platform's balances load.
            alliance = null;
            updatePlatformView(alliance);
        }
    }

    /**
     * One class serves both inputs: each instance is told apart by the view id it was built with.
     */
    class AmountWatcher implements TextWatcher {
        int viewId;

        public AmountWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
            float subAmount;
            // After either field changes, the summary label shows both amounts together, formatted
            // the same way as in the exchange request.
            switch (viewId) {
                case R.id.editText1:
                    // An empty input or a lone dot counts as 0 instead of being parsed, since
                    // parsing it would throw.
                    if (TextUtils.isEmpty(sequence) || ".".contentEquals(sequence)) {
                        gwbAmount = 0f;
                    } else {
                        subAmount = Float.parseFloat(sequence + "");
                        // Input above the balance returns early, so the stored amount and the
                        // summary label keep their earlier values. Otherwise the amount is the
                        // input divided by the ratio: with a balance of 100 and a ratio of 2, an
                        // input of 50 gives 25.
                        if (subAmount > Float.parseFloat(alliance.getGwb())) {// 大于广维币
                            return;
                        } else
                            gwbAmount = subAmount / Float.parseFloat(alliance.getGwbbl());
                    }
                    break;
                case R.id.editText2:
                    if (TextUtils.isEmpty(sequence) || ".".contentEquals(sequence)) {
                        jfAmount = 0f;
                    } else {
                        subAmount = Float.parseFloat(sequence + "");
                        if (subAmount > Float.parseFloat(alliance.getJf())) {
                            return;
                        } else
                            jfAmount = subAmount / Float.parseFloat(alliance.getJfbl());
                    }
                    break;
            }
            ((TextView) findViewById(R.id.textView3)).setText(Html.fromHtml(getString(R.string.zhgwb, UrlConstants.MONEY_FORMAT.format(gwbAmount), UrlConstants.MONEY_FORMAT.format(jfAmount))));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
