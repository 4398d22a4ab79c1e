package com.melvetro.politics.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import wechat.PayStatusTask;
import app.task.VipPaySuccessClickListener;

import store.SessionStore;

/**
 * Payment result screen. The title and amount come from SessionStore keys "pay_title" and
 * "pay_num", which the payment flow sets.
 */
public class VIPPaySuccessActivity extends BaseMitiCompatActivity  {
    public int payType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay_success);

        // A missing "type" defaults to 1, which shows the green success style. Any other value
        // shows the red style and 支付失败.
        payType = getIntent().getIntExtra("type", 1);

        // 根据支付类型设置图标和颜色
        ImageView pay_img = findViewById(R.id.iv_pay_img);
        TextView show_info = findViewById(R.id.info_view);
        if(payType == 1) {
            pay_img.setImageResource(R.drawable.check_sel);
            show_info.setTextColor(getResources().getColor(R.color.text_color_green));
        } else {
            pay_img.setImageResource(R.drawable.check_nor);
            show_info.setTextColor(getResources().getColor(R.color.text_color_red));
            show_info.setText("支付失败");
        }

        TextView description = findViewById(R.id.info_description);
        description.setText((String) SessionStore.getInstance().get("pay_title"));

        TextView paymentView = findViewById(R.id.info_pay_money);
        paymentView.setText((String)SessionStore.getInstance().get("pay_num"));

        // 完成按钮
        Button complete_btn= findViewById(R.id.btn_pay_finish);
        complete_btn.setOnClickListener(new VipPaySuccessClickListener(this));

        // The payment is checked with the server (VIP refreshed) on a background thread each time.
        new Thread(new PayStatusTask()).start();
    }
}
