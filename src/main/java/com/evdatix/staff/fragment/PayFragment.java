/*
 * Bottom sheet that lets the user pick a payment method and shows the price of one product. On
 * creation it wires the radio group, which sets type to 2 for the button whose label matches the
 * checked text and to 1 otherwise. It then requests the price for the codeId given to the
 * constructor. The confirm button hands the current type to the caller's PayListener; the sheet
 * itself starts no payment.
 */
package com.evdatix.staff.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.evdatix.staff.R;
import com.evdatix.staff.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqRechageBean;
import com.zsxf.framework.bean.resp.RespRechageBean;
import com.zsxf.framework.request.RequestGetProductInfo;

import okhttp3.Call;

public class PayFragment extends BottomPopupView implements View.OnClickListener {

    private Context context;
    private Activity activity;
    private PayListener payListener;
    private final String TAG = "PayFragment";

    private TextView mClosePay, mPricePay, mPayBtnConfirm;
    private RadioGroup mRadioGroupPay;
    /**
     * Starts at 1, so confirming without touching the radio group reports method 1.
     */
    private int type = 1;
    private String codeId;

    /**
     * The activity and the context are stored separately; only the context is passed to the popup
     * base class.
     */
    public PayFragment(Activity activity, Context context, String codeId, PayListener payListener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.payListener = payListener;
        this.codeId = codeId;
    }

    private void initView() {
        mRadioGroupPay = findViewById(R.id.pay_radioGroup);
        mPricePay = findViewById(R.id.pay_price);
        mPayBtnConfirm = findViewById(R.id.confirm_pay_btn);
        mPayBtnConfirm.setOnClickListener(this);
        mRadioGroupPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // Compared against the exact label text, including its four leading spaces; any
                // other label text maps to 1.
                if ("    支付宝支付".equals(radioButton.getText().toString())) {
                    type = 2;
                } else {
                    type = 1;
                }
            }
        });
        getProductDataList(codeId);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //初始化内容
        initView();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 85% of screen height; for example, a 2000 px screen allows at most
        // 1700 px.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .85f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_pay_btn) {
            //点击按钮调用      1.微信 2.支付宝
            payListener.select(type);
        }
    }


    /**
     * Sends useType "3" with the given product code and shows only the first product's sale price
     * as a yearly total. Errors and failed replies leave the price text as laid out.
     */
    public void getProductDataList(String salesCode) {
        try {
            ReqRechageBean reqRechageBean = new ReqRechageBean();
            reqRechageBean.setUseType("3");
            reqRechageBean.setProductCode(salesCode);
            reqRechageBean.setAppId("staff");
            RequestGetProductInfo.getData(reqRechageBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    String data = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(data)) {
                        RespRechageBean respRechageBean = new Gson().fromJson(data, RespRechageBean.class);
                        if (respRechageBean.getData() != null && respRechageBean.getData().size() > 0 && respRechageBean != null) {
                            mPricePay.setText(String.format("总计：￥%s/年", respRechageBean.getData().get(0).getSalePrice()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "h返回:" + e);
        }
    }

    /**
     * Receives the current type, 1 or 2, as set by the radio listener.
     */
    public interface PayListener {
        void select(int payType);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_pay;
    }
}
