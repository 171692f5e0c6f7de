/*
 * Lets the user pick a membership plan from four selectable cards above a horizontal card strip,
 * and pays for the chosen plan when the pay button is pressed. Card clicks set payCount and
 * vipTime, which the pay button passes to BillingStandIn.pay; the returned code goes to
 * handelError, which picks a toast. A user-cancel code also opens a feedback dialog that is built
 * once and reused. Tapping a reason in that dialog stores an event id and label in shared fields,
 * and submit reports them through StatService and then clears them.
 */
package com.dorvedor.pintu;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import billing.BillingStandIn;

import com.baidu.mobstat.StatService;
import com.dorvedor.pintu.adapter.VipCardAdapter;

public class VipActivity extends CZBaseActivity implements View.OnClickListener {

    /**
     * Price passed to the pay call; each card click replaces it with one of the constants below.
     */
    double payCount = 8.00d;
    static final double default_pay_new_user = 5.00d;
    static final double default_pay_month = 8.00d;
    static final double default_pay_season = 10.00d;
    static final double default_pay_year = 15.00d;

    /**
     * Only the month, season and year cards assign this; the new-user card leaves whatever value
     * was set before.
     */
    int vipTime = 2;  // 月:2，季：3，年：4

    RecyclerView mRecyclerView;
    FrameLayout fLNewUser;
    FrameLayout fLMonth;
    FrameLayout fLSeason;
    FrameLayout fLYear;
    TextView tNewUserPayed;
    TextView tMonthPayed;
    TextView tSeasonPayed;
    TextView tYearPayed;

    /**
     * Built on the first showPayCancelDialog call and kept, along with its option views, for later
     * calls.
     */
    Dialog mPayCancelDialog;
    TextView tvWuCaoZuo;
    TextView tvJiaGeGao;
    TextView tvHuoDong;
    TextView tvBuMai;
    EditText etOthers;

    /**
     * Both stay null until a reason is tapped and are set back to null after a submit.
     */
    String eventId;
    String eventTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
    }

    void init() {
        mRecyclerView = findViewById(R.id.vip_recycler_view);
        // The card strip scrolls sideways and is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        VipCardAdapter adapter = new VipCardAdapter(this);
        mRecyclerView.setAdapter(adapter);

        fLNewUser = findViewById(R.id.fl_type_new_user);
        fLMonth = findViewById(R.id.fl_type_month);
        fLSeason = findViewById(R.id.fl_type_season);
        fLYear = findViewById(R.id.fl_type_year);
        tNewUserPayed = findViewById(R.id.tv_new_user_payed);
        tMonthPayed = findViewById(R.id.tv_month_payed);
        tSeasonPayed = findViewById(R.id.tv_season_payed);
        tYearPayed = findViewById(R.id.tv_year_payed);

        // The activity handles all four cards and the pay button in its own onClick.
        fLNewUser.setOnClickListener(this);
        fLMonth.setOnClickListener(this);
        fLSeason.setOnClickListener(this);
        fLYear.setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        // The new-user card starts highlighted so one plan is marked when the screen opens.
        fLNewUser.setSelected(true);
    }

    /**
     * Clears all four cards so that the next setSelected call leaves exactly one highlighted.
     */
    private void resetSelect() {
        fLNewUser.setSelected(false);
        fLMonth.setSelected(false);
        fLSeason.setSelected(false);
        fLYear.setSelected(false);
    }

    void showPayCancelDialog() {

        // Later calls only show the existing dialog, so option highlights from the previous
        // showing remain.
        if (mPayCancelDialog == null) {
            mPayCancelDialog = new Dialog(this, R.style.Dialog);
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_cancel, null);

            tvWuCaoZuo = rootView.findViewById(R.id.tv_wu_cao_zuo);
            tvJiaGeGao = rootView.findViewById(R.id.tv_jia_ge_gao);
            tvHuoDong = rootView.findViewById(R.id.tv_huo_dong);
            tvBuMai = rootView.findViewById(R.id.tv_bu_mai);
            etOthers = rootView.findViewById(R.id.et_others);

            tvWuCaoZuo.setOnClickListener(new DialogItemClickListener());
            tvJiaGeGao.setOnClickListener(new DialogItemClickListener());
            tvHuoDong.setOnClickListener(new DialogItemClickListener());
            tvBuMai.setOnClickListener(new DialogItemClickListener());

            rootView.findViewById(R.id.btn_submit).setOnClickListener(new DialogItemClickListener());

            mPayCancelDialog.setCanceledOnTouchOutside(true);
            mPayCancelDialog.setContentView(rootView);
            // setContentView must come first: the inflate above used no parent, so the root gets
            // its layout params only when the dialog adds it. The width is the screen width minus
            // 120 px, e.g. 1080 becomes 960.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.width = getResources().getDisplayMetrics().widthPixels - 120;
            rootView.setLayoutParams(params);
        }
        mPayCancelDialog.show();
    }

    /**
     * Each known code gets its own message, and any other code gets the generic failure text. Only
     * 6001 also opens the feedback dialog; subCode must not be null because equals is called on
     * it.
     */
    void handelError(String subCode) {
        if (subCode.equals("4000")) {
            showToast("订单支付失败", true);
        } else if (subCode.equals("5000")) {
            showToast("重复请求订单", true);
        } else if (subCode.equals("6001")) {
            showToast("您取消了订单", true);
            showPayCancelDialog();
        } else if (subCode.equals("6002")) {
            showToast("网络连接出错", true);
        } else if (subCode.equals("其它")) {
            showToast("支付错误", true);
        } else {
            showToast("订单支付失败", true);
        }
    }


    private class DialogItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Runs for the submit button too, which removes the highlight from all four reasons
            // and highlights the button.
            reset(v);
            switch (v.getId()) {
                case R.id.tv_wu_cao_zuo:
                    eventId = "pt_dialog_pay_cancel_first";
                    // The reported tag is whatever text the tapped option shows.
                    eventTag = tvWuCaoZuo.getText().toString();
                    break;
                case R.id.tv_jia_ge_gao:
                    eventId = "pt_dialog_pay_cancel_second";
                    eventTag = tvJiaGeGao.getText().toString();
                    break;
                case R.id.tv_huo_dong:
                    eventId = "pt_dialog_pay_cancel_third";
                    eventTag = tvHuoDong.getText().toString();
                    break;
                case R.id.tv_bu_mai:
                    eventId = "pt_dialog_pay_cancel_forth";
                    eventTag = tvBuMai.getText().toString();
                    break;
                case R.id.btn_submit:
                    // Nothing is sent and the dialog stays open until an option has been picked
                    // since the last submit.
                    if (eventTag != null && eventId != null) {
                        if (mPayCancelDialog != null) {
                            mPayCancelDialog.dismiss();
                        }
                        // The fields are cleared only after sending, which the null check above
                        // relies on to require a fresh pick.
                        StatService.onEvent(VipActivity.this, eventId, eventTag);
                        eventId = null;
                        eventTag = null;
                        showToast("感谢你的反馈!", true);
                    }
                    break;
            }
        }
    }

    /**
     * Any exception, such as one from option views not yet looked up, is ignored; in that case the
     * highlights may be left only partly changed.
     */
    void reset(View cView) {
        try {
            tvWuCaoZuo.setSelected(false);
            tvJiaGeGao.setSelected(false);
            tvHuoDong.setSelected(false);
            tvBuMai.setSelected(false);
            cView.setSelected(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The pay button orders the chosen plan; its result code gives the toast.
        if (v.getId() == R.id.btn_pay) {
            handelError(BillingStandIn.pay(payCount, vipTime));
            // Returning here keeps the pay button from reaching resetSelect, which would clear the
            // chosen card.
            return;
        }
        // Runs for every non-pay click; a click on an unlisted view would leave no card selected.
        resetSelect();
        switch (v.getId()) {
            case R.id.fl_type_new_user:
                // The new-user price is 5.00; vipTime stays as it was.
                payCount = default_pay_new_user;
                fLNewUser.setSelected(true);
                break;
            case R.id.fl_type_month:
                payCount = default_pay_month;
                vipTime = 2;
                fLMonth.setSelected(true);
                break;
            case R.id.fl_type_season:
                payCount = default_pay_season;
                vipTime = 3;
                fLSeason.setSelected(true);
                break;
            case R.id.fl_type_year:
                payCount = default_pay_year;
                vipTime = 4;
                fLYear.setSelected(true);
                break;
            default:
                break;
        }
    }
}
