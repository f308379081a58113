/*
 * Fills the order detail screen entirely from string extras: picture, title, amount, pay time,
 * order id, and a status code mapped to text.
 */
package valdania.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import valdania.com.myapplication.R;
import valdania.com.myapplication.utils.ImageUtil;

/**
 * 订单详情：显示OrderFragment传来的订单信息
 */
public class OrderInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.titleTv)).setText("订单详情");
        findViewById(R.id.returnIv).setOnClickListener(v -> finish());
        ImageUtil.loadImageDefault(findViewById(R.id.orderPicIv), intent.getStringExtra("order_pic"));
        ((TextView) findViewById(R.id.orderTitleTv)).setText(intent.getStringExtra("game_item_top"));
        // Codes 1 to 4 map to paid, refund pending, refund failed and refund succeeded. A missing
        // or unknown code leaves the status blank. Only code 3 reads fail_reason, which is
        // appended on its own line.
        String status = intent.getStringExtra("order_status");
        String statusDes = "";                      //与OrderFragment列表中的说法一致
        if ("1".equals(status)) {
            statusDes = "已付款";
        } else if ("2".equals(status)) {
            statusDes = "退款申请中";
        } else if ("3".equals(status)) {
            statusDes = "退款失败\n失败原因：" + intent.getStringExtra("fail_reason");
        } else if ("4".equals(status)) {
            statusDes = "退款成功";
        }
        ((TextView) findViewById(R.id.infoTv)).setText("订单金额：" + intent.getStringExtra("order_amount")
                + "\n付款时间：" + intent.getStringExtra("order_pay_time")
                + "\n订单编号：" + intent.getStringExtra("order_pay_id")
                + "\n订单状态：" + statusDes);
    }
}
