/*
 * Runs the membership checkout. onCreate reads the preselected coupon and plan ids from the
 * intent, clears any old "pay_status", draws the user's avatar and nickname, then shows a loading
 * dialog and starts VipPayListTask on a background thread. refreshPlans redraws the plan buttons,
 * coupon and price from vipProducts, coupons, selectedIndex, selectedCouponId and extraId, and
 * onClick changes those fields before calling it again. The pay button stores "pay_title" in
 * SessionStore, which VIPPaySuccessActivity reads, and starts WxPayTask or AliOrderTask on a new
 * thread.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.Coupon;
import app.account.VipPlan;
import app.account.VipProduct;
import app.dialog.LoadingDialog;
import dialog.MessageDialog;
import app.session.UserInfo;
import app.session.UserManager;
import app.task.AliOrderTask;
import task.PaymentHelper;
import app.task.VipPayCallback;
import app.task.VipPayListTask;
import app.task.WxPayTask;
import app.ui.adapter.PickerDialog;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;

import app.image.BitmapCompressor;

import java.math.BigDecimal;
import java.util.ArrayList;

import store.SessionStore;

/**
 * Membership purchase screen. It shows the plans of the first VipProduct, lets the user pick a
 * plan, a coupon and WeChat or Alipay, then starts the order on a background thread. On resume it
 * closes itself once SessionStore holds "pay_status" = "success".
 */
public class VIPPayActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    /**
     * Index 0 serves both as the only product read from vipProducts and as the first plan button.
     */
    public static final int DEFAULT_INDEX = 0;

    public MessageDialog vipDialog;
    public LoadingDialog loadingDialog;
    public PaymentHelper paymentHelper;

    /**
     * False means WeChat Pay, so WeChat is the choice until the user taps Alipay.
     */
    public boolean isAlipaySelected = false;

    /**
     * Only the product at DEFAULT_INDEX is shown, priced and ordered.
     */
    public ArrayList<VipProduct> vipProducts;
    // 目前可供选择的优惠券
    public ArrayList<Coupon> coupons;
    /**
     * Empty or null means no coupon was chosen, and refreshPlans then picks the largest one that
     * applies.
     */
    public String selectedCouponId = "";
    /**
     * The plan couponId to preselect, taken from the intent; onClick clears it once the user picks
     * a plan by hand.
     */
    public String extraId = "";
    /**
     * Stays -1 until refreshPlans first chooses a plan; after that it indexes the first product's
     * plan list.
     */
    public int selectedIndex = -1;

    public String pendingOrder;


    // 大头像按钮
    public ImageButton avatarButton;
    // 昵称
    public TextView nameView;

    // 用户头像地址
    public String avatarPath;

    public Bitmap avatarBitmap;


    /**
     * Shows the coupon's title in the coupon row, or 暂无优惠券 when it is null.
     */
    public final void showCoupon(Coupon coupon) {
        TextView couponView = findViewById(R.id.coupon);
        if (coupon != null) {
            couponView.setText(coupon.title);
        } else {
            couponView.setText("暂无优惠券");
        }
    }

    /**
     * Does nothing until vipProducts holds at least one product. The plan is chosen in three steps
     * of falling priority: a plan whose couponId equals extraId, else a plan with expired == 1,
     * else plan 0. When several plans match a step, the last one wins because the loops don't
     * break. An existing selectedIndex survives the later two steps but is overridden by an
     * extraId match.
     */
    public final void refreshPlans() {
        if (vipProducts != null && vipProducts.size() > 0) {
            VipProduct group = vipProducts.get(DEFAULT_INDEX);

            if (extraId != null && !"".equals(extraId)) {
                for (int i = 0; i < group.coupons.size(); ++i) {
                    if (extraId.equals(group.coupons.get(i).couponId)) {
                        selectedIndex = i;
                    }
                }
            }

            if(-1 == selectedIndex) {
                for (int i = 0; i < group.coupons.size(); ++i) {
                    if (group.coupons.get(i).expired == 1) {
                        selectedIndex = i;
                    }
                }
            }

            if (-1 == selectedIndex) {
                selectedIndex = 0;
            }

            ((TextView) findViewById(R.id.package_name)).setText(group.description);
            // This is the same list as group.coupons. Each plan's fee is the button text, while
            // its title is parsed as the price further down.
            ArrayList<VipPlan> local = vipProducts.get(DEFAULT_INDEX).coupons;

            TextView quarterButton = findViewById(R.id.quarter2);
            // Plan 0 must exist; its button is checked when selectedIndex is 0.
            quarterButton.setText(local.get(0).fee);
            if (DEFAULT_INDEX == selectedIndex) {
                quarterButton.setBackgroundResource(R.drawable.vip_plan_item_checked);
            } else {
                quarterButton.setBackgroundResource(R.drawable.vip_plan_item_common);
            }
            ImageView gift1View = findViewById(R.id.gift1);
            // The gift badge appears only for a plan whose isUsed is true.
            if (local.get(0).isUsed()) {
                gift1View.setVisibility(View.VISIBLE);
            } else {
                gift1View.setVisibility(View.GONE);
            }

            // Plans after the first are optional: with fewer than two, three or four plans, the
            // matching container is hidden instead of filled.
            if (local.size() > 1) {
                TextView yearButton = findViewById(R.id.year2);
                yearButton.setVisibility(View.VISIBLE);
                yearButton.setText(local.get(1).fee);
                if (1 == selectedIndex) {
                    yearButton.setBackgroundResource(R.drawable.vip_plan_item_checked);
                } else {
                    yearButton.setBackgroundResource(R.drawable.vip_plan_item_common);
                }
                ImageView gift2View = findViewById(R.id.gift2);
                if (local.get(1).isUsed()) {
                    gift2View.setVisibility(View.VISIBLE);
                } else {
                    gift2View.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.year).setVisibility(View.GONE);
            }

            if (local.size() > 2) {
                Button threeYearsButton = findViewById(R.id.threeyear2);
                threeYearsButton.setVisibility(View.VISIBLE);
                threeYearsButton.setText(local.get(2).fee);
                if (2 == selectedIndex) {
                    threeYearsButton.setBackgroundResource(R.drawable.vip_plan_item_checked);
                } else {
                    threeYearsButton.setBackgroundResource(R.drawable.vip_plan_item_common);
                }
                ImageView gift3View = findViewById(R.id.gift3);
                if (local.get(2).isUsed()) {
                    gift3View.setVisibility(View.VISIBLE);
                } else {
                    gift3View.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.threeyear).setVisibility(View.GONE);
            }

            if (local.size() > 3) {
                Button foreverButton = findViewById(R.id.forever2);
                foreverButton.setVisibility(View.VISIBLE);
                foreverButton.setText(local.get(3).fee);
                if (3 == selectedIndex) {
                    foreverButton.setBackgroundResource(R.drawable.vip_plan_item_checked);
                } else {
                    foreverButton.setBackgroundResource(R.drawable.vip_plan_item_common);
                }
                ImageView gift4View = findViewById(R.id.gift4);
                if (local.get(3).isUsed()) {
                    gift4View.setVisibility(View.VISIBLE);
                } else {
                    gift4View.setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.forever).setVisibility(View.GONE);
            }

            // 选中套餐的优惠券处理
            ArrayList<Coupon> amountCoupons = new ArrayList<>();
            // A coupon applies only if it is unused, not expired, and its vipExtraId equals the chosen
            // plan's couponId. The same filter is used for the coupon picker in onClick, so keep
            // the two in sync.
            VipPlan targePlan = group.coupons.get(selectedIndex);
            // Null or empty coupons leave no applicable coupon, so the discount row below is
            // hidden.
            if (null != coupons && coupons.size() > 0) {
                for (Coupon item : coupons) {
                    if (!item.isUsed() && !item.isExpired() && item.vipExtraId.equals(targePlan.couponId)) {
                        amountCoupons.add(item);
                    }
                }
            }

            // With no chosen id, the coupon with the largest fee wins, and ties keep the earlier
            // one because the test is strictly greater; for example, fees 5, 20, 20 select the
            // first 20. With a chosen id, only that coupon is taken.
            Coupon selected = null;
            if (amountCoupons.size() > 0) {
                float money = 0;
                for (Coupon item : amountCoupons) {
                    // Float.valueOf throws NumberFormatException on a fee that is not a number.
                    if (null == selectedCouponId || "".equals(selectedCouponId)) {
                        // 默认选中可优惠金额最大的
                        float temp = Float.valueOf(item.fee);
                        if (null == selected || (temp > money)) {
                            selected = item;
                            money = temp;
                        }
                    } else {
                        if (selectedCouponId.equals(item.couponId)) {
                            selected = item;
                            money = Float.valueOf(item.fee);
                            break;
                        }
                    }
                }
            }

            LinearLayout discountView = findViewById(R.id.discount);
            if (null == selected) {
                // 没有可用的优惠券: a coupon id that doesn't apply to this plan is dropped, so the
                // order goes without it.
                selectedCouponId = "";
                discountView.setVisibility(View.GONE);
                showCoupon(null);
            } else {
                selectedCouponId = selected.couponId;
                showCoupon(selected);
                discountView.setVisibility(View.VISIBLE);

                // 支付价格 = 套餐价格 － 优惠券面额
                TextView textView = findViewById(R.id.price);
                // Example: plan title "199.9" and coupon fee "20" give 179.9, rounded half up to
                // two places and shown as ¥179.9; a whole result such as 180 prints as ¥180.0.
                Float vipPrice = Float.valueOf(group.coupons.get(selectedIndex).title);
                Float deductPrice = Float.valueOf(selected.fee);
                float num = vipPrice - deductPrice;
                // 保留两位小数
                BigDecimal b = new BigDecimal(num);
                num = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                textView.setText("¥" + num);

                textView = findViewById(R.id.deduct_price);
                // The discount is shown as a parsed double, so a fee of "20" reads (已优惠¥20.0).
                textView.setText("(已优惠¥" + Double.valueOf(Double.parseDouble(selected.fee)) + ")");
            }
        }
    }

    /**
     * Marks exactly one of the two pay icons as selected, following isAlipaySelected.
     */
    public final void updatePayTypeIcons() {
        ImageView alipay = findViewById(R.id.alipay_icon);
        ImageView wxpay = findViewById(R.id.wxpay_icon);

        if (isAlipaySelected) {
            alipay.setBackground(getDrawable(R.drawable.pay_sel));
            wxpay.setBackground(getDrawable(R.drawable.pay_def));
        } else {
            wxpay.setBackground(getDrawable(R.drawable.pay_sel));
            alipay.setBackground(getDrawable(R.drawable.pay_def));
        }
    }


    /**
     * Closes the screen on any returned result, whatever its request or result code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * A plan button has an effect only when a different plan is tapped. Each plan case clears
     * selectedCouponId and extraId, so refreshPlans picks the best coupon for the new plan and no
     * longer forces the intent's plan.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.quarter2: {
                if (DEFAULT_INDEX != selectedIndex) {
                    selectedCouponId = "";
                    extraId = "";
                    selectedIndex = DEFAULT_INDEX;
                    refreshPlans();
                }
                break;
            }

            case R.id.year2:
                if (1 != selectedIndex) {
                    selectedIndex = 1;
                    selectedCouponId = "";
                    extraId = "";
                    refreshPlans();
                }

                break;
            case R.id.threeyear2:
                if (2 != selectedIndex) {
                    selectedIndex = 2;
                    selectedCouponId = "";
                    extraId = "";
                    refreshPlans();
                }
                break;
            case R.id.forever2:
                if (3 != selectedIndex) {
                    selectedIndex = 3;
                    selectedCouponId = "";
                    extraId = "";
                    refreshPlans();
                }
                break;
            case R.id.alipay: {
                isAlipaySelected = true;
                updatePayTypeIcons();
                break;
            }
            case R.id.wxpay: {
                isAlipaySelected = false;
                updatePayTypeIcons();
                break;
            }
            // Ignored until the product list has loaded; otherwise selectedIndex is the plan that
            // refreshPlans last chose.
            case R.id.pay: {
                // 微信/支付宝支付操作
                if (null != vipProducts && vipProducts.size() > 0) {
                    // 存储支付标题，供支付结果界面显示
                    SessionStore.getInstance().put("pay_title", vipProducts.get(DEFAULT_INDEX).description);

                    // Both tasks get this activity, the first product's name, the chosen coupon id
                    // (empty when none applies) and the chosen plan's couponId, and the order runs
                    // off the UI thread.
                    if (!isAlipaySelected) {
                        new Thread(new WxPayTask(this, vipProducts.get(DEFAULT_INDEX).name, selectedCouponId,
                                vipProducts.get(DEFAULT_INDEX).coupons.get(selectedIndex).couponId)).start();
                    } else {
                        new Thread(new AliOrderTask(this, vipProducts.get(DEFAULT_INDEX).name, selectedCouponId,
                                vipProducts.get(DEFAULT_INDEX).coupons.get(selectedIndex).couponId)).start();
                    }
                }

                break;
            }
            case R.id.coupon_layout: {
                // 选择优惠券
                if (null != coupons && coupons.size() > 0) {
                    ArrayList<Coupon> amountCoupons = new ArrayList<>();
                    VipPlan targePlan = vipProducts.get(DEFAULT_INDEX).coupons.get(selectedIndex);
                    for (Coupon item : coupons) {
                        if (!item.isUsed() && !item.isExpired() && item.vipExtraId.equals(targePlan.couponId)) {
                            amountCoupons.add(item);
                        }
                    }

                    // No dialog appears when no coupon applies to the current plan; VipPayCallback
                    // receives this activity to act on the pick.
                    if (amountCoupons.size() > 0) {
                        PickerDialog couponDialog = new PickerDialog(this, amountCoupons,
                                new VipPayCallback(this));
                        couponDialog.show();
                    }
                }
                break;
            }

            case R.id.button_avoil_question: {
                // Each feature button shows a MessageDialog held in vipDialog so its confirm
                // callback can dismiss it; the four cases differ only in the message.
                vipDialog = new MessageDialog(this, "解锁全部习题题目", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        vipDialog.dismiss();
                    }
                });
                vipDialog.show();
                break;
            }
            case R.id.button_enable_syllabus: {
                vipDialog = new MessageDialog(this, "开启习题章节精练", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        vipDialog.dismiss();
                    }
                });
                vipDialog.show();
                break;
            }

            case R.id.button_intelligence: {
                vipDialog = new MessageDialog(this, "开启习题智能组题", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        vipDialog.dismiss();
                    }
                });
                vipDialog.show();
                break;
            }

            case R.id.sprint: {
                vipDialog = new MessageDialog(this, "冲刺卷（最后一月开启）", new MessageDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        vipDialog.dismiss();
                    }
                });
                vipDialog.show();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_pay);

        // Both extras may be absent, which leaves null; refreshPlans treats null like an empty id.
        selectedCouponId = getIntent().getStringExtra("coupon_id");
        extraId = getIntent().getStringExtra("vip_extra_id");

        SessionStore store = SessionStore.getInstance();
        // Dropping an old "pay_status" keeps onResume, which runs right after onCreate, from
        // closing the screen because of an earlier payment.
        if (store.data.containsKey("pay_status")) {
            store.data.remove("pay_status");
        }

        setupTitleBar("会员中心");
        findViewById(R.id.quarter2).setOnClickListener(this);
        findViewById(R.id.year2).setOnClickListener(this);
        findViewById(R.id.threeyear2).setOnClickListener(this);
        findViewById(R.id.forever2).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.wxpay).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
        findViewById(R.id.button_avoil_question).setOnClickListener(this);
        findViewById(R.id.button_enable_syllabus).setOnClickListener(this);
        findViewById(R.id.button_intelligence).setOnClickListener(this);
        findViewById(R.id.sprint).setOnClickListener(this);
        findViewById(R.id.coupon_layout).setOnClickListener(this);

        // 获取控件
        avatarButton = findViewById(R.id.avatar);
        nameView = findViewById(R.id.name);

        updatePayTypeIcons();

        // 根据登录状态显示头像和昵称
        if (isSessionValid()) {
            // With a valid session but no account, the avatar and name keep their layout defaults.
            if (null != UserManager.getInstance().getAccount()) {

                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                if (userInfo.privateInfo.headImgUrlLocal != null) {
                    // The decoded avatar is reused while avatarPath still equals the remote
                    // headImgUrl; otherwise the old bitmap is recycled and the local file
                    // headImgUrlLocal is decoded again.
                    if (null == avatarPath || "".equals(avatarPath)
                            || !avatarPath.equals(userInfo.privateInfo.headImgUrl)
                    ) {
                        // 缓存头像已过期，重新获取
                        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
                            avatarBitmap.recycle();
                        }

                        avatarPath = userInfo.privateInfo.headImgUrl;
                        if (null != avatarPath) {
                            // 缩小到一定尺寸
                            Bitmap bitmap = BitmapFactory.decodeFile(userInfo.privateInfo.headImgUrlLocal);
                            if (null != bitmap) {
                                // The scaled result is kept in avatarBitmap for reuse and for
                                // recycling in onDestroy.
                                avatarBitmap = BitmapCompressor.scale(bitmap, 2000);
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    if (null != avatarBitmap) {
                        BitmapDrawable bd = new BitmapDrawable(avatarBitmap);
                        avatarButton.setImageDrawable(bd);
                    }
                } else {
                    // Without a local avatar file, a default picture is chosen by VIP status.
                    if (!userInfo.isVip()) {
                        avatarButton.setImageDrawable(getDrawable(R.drawable.default_bee));
                    } else {
                        avatarButton.setImageDrawable(getDrawable(R.drawable.default_king_bee));
                    }
                }
                // 昵称和会员状态
                String nickname = userInfo.privateInfo.nickname;
                // A null or empty nickname falls back to a default name picked by VIP status;
                // either way the suffix shows 会员 or 非会员.
                if (nickname == null || "".equals(nickname)) {
                    if (!userInfo.isVip()) {
                        nameView.setText("小蜜蜂" + "(非会员)");
                    } else {
                        nameView.setText("蜂王" + "(会员)");
                    }
                } else {
                    if (!userInfo.isVip()) {
                        nameView.setText(userInfo.privateInfo.nickname + "(非会员)");
                    } else {
                        nameView.setText(userInfo.privateInfo.nickname + "(会员)");
                    }
                }
            }
        } else {
            avatarButton.setImageDrawable(getDrawable(R.drawable.default_bee));
            // 未登录
            nameView.setText("未登录");
        }

        // The loading dialog is shown before the plan list task starts; refreshPlans draws nothing
        // until vipProducts is filled.
        loadingDialog = new LoadingDialog(VIPPayActivity.this);
        loadingDialog.show();
        new Thread(new VipPayListTask(this)).start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Frees the avatar bitmap this screen decoded; the isRecycled check avoids recycling it
        // twice.
        if (null != avatarBitmap && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
        }
    }


    /**
     * Also runs on return from a payment flow: a "pay_status" of "success" closes this screen, and
     * any other value or none keeps it open.
     */
    @Override
    public final void onResume() {
        super.onResume();
        String status = (String) SessionStore.getInstance().get("pay_status");
        if (null != status && status.equals("success")) {
            finish();
        }
    }
}
