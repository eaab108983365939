/*
 * Robolectric tests for the withdraw dialogs: each test shows a dialog on the main looper, clicks
 * its buttons and checks texts, selection, drawables and the values sent to the callback. Every
 * callback appends to the shared got list, so each test ends by asserting the whole sequence in
 * order. show and click drain the main looper after acting, so posted work has run before any
 * assertion. The extra-progress dialog is built bare by extra, which first seeds progress on the
 * AppServer singleton and then wires in the view model, row list, view cache and callback by hand.
 */
package com.common.withdraw.dialog;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.withdraw.R;
import com.garrilix.common.bean.WithdrawExtraProgressBean;
import com.garrilix.walk.dialog.WithdrawExtraDialog;
import com.garrilix.walk.home.viewmodel.WithdrawExtraViewModel;
import com.lxj.xpopup.core.CenterPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import unnamed.AppServer;

/**
 * At mdpi one pixel equals one dp, so the width assertion below can be made in dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WithdrawDialogsTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own activity and an empty got
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> got = new ArrayList<>();

    /**
     * Returning Unit lets this::add be passed where the dialogs take a Kotlin function.
     */
    private Unit add(Integer v) {
        got.add(v);
        return Unit.INSTANCE;
    }

    private <T extends CenterPopupView> T show(T popup) {
        popup.show();
        // Idling lets the popup attach and lay out before the caller inspects it.
        shadowOf(getMainLooper()).idle();
        return popup;
    }

    private void click(View v, int id) {
        v.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void closeBy(View v, int id) {
        click(v, id);
        // A dialog that closed is detached from its window; this asserts that the tapped button
        // closed it.
        assertFalse(v.isAttachedToWindow());
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int resId(android.graphics.drawable.Drawable d) {
        // Robolectric records the resource a drawable was loaded from, so image checks compare
        // resource ids.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void selectPayType() {
        WithdrawSelectPayTypeDialog d = show(new WithdrawSelectPayTypeDialog(activity, 1.0, this::add));
        // The card is as wide as its layout asks: the screen less its 40dp margins.
        assertEquals(280, ((View) d.findViewById(R.id.close_btn).getParent()).getWidth());
        View wx = d.findViewById(R.id.wechat_selected_view), zfb = d.findViewById(R.id.alipay_selected_view);
        // Alipay is the selection when the dialog opens.
        assertTrue(d.findViewById(R.id.alipay_layout).isSelected());
        assertEquals(GONE, wx.getVisibility());
        assertEquals(VISIBLE, zfb.getVisibility());
        click(d, R.id.wechat_layout);
        assertTrue(d.findViewById(R.id.wechat_layout).isSelected());
        assertFalse(d.findViewById(R.id.alipay_layout).isSelected());
        assertEquals(VISIBLE, wx.getVisibility());
        assertEquals(GONE, zfb.getVisibility());
        closeBy(d, R.id.confirm_btn);
        d = show(new WithdrawSelectPayTypeDialog(activity, 1.0, this::add));
        click(d, R.id.wechat_layout);
        click(d, R.id.alipay_layout);
        closeBy(d, R.id.confirm_btn);
        closeBy(show(new WithdrawSelectPayTypeDialog(activity, 1.0, this::add)), R.id.close_btn);
        // Confirming with WeChat selected sent 1, confirming after switching back to Alipay sent
        // 2, and the close button sent 0.
        assertEquals(List.of(1, 2, 0), got);
    }

    @Test
    public void bindPay() {
        // Type 2 is the Alipay variant, as the asserted title and icon show; the cancel action
        // appends -1 so that it can be told apart from the bind callback.
        PayBindDialog d = show(new PayBindDialog(activity, 2, this::add, () -> add(-1)));
        assertEquals("支付宝打款失败", text(d, R.id.title_tv));
        assertEquals("你的账号当前还未绑定支付宝 \n绑定成功后方可提现～", text(d, R.id.content_tv));
        assertEquals(R.mipmap.withdraw_zfb, resId(((ImageView) d.findViewById(R.id.pay_type_iv)).getDrawable()));
        closeBy(d, R.id.bind_btn);
        d = show(new PayBindDialog(activity, 1, this::add, () -> add(-1)));
        assertEquals("微信打款失败", text(d, R.id.title_tv));
        assertTrue(text(d, R.id.content_tv).contains("绑定微信"));
        assertEquals(R.mipmap.withdraw_wx, resId(((ImageView) d.findViewById(R.id.pay_type_iv)).getDrawable()));
        closeBy(d, R.id.cancel_btn);
        // The bind button passed the dialog's type 2, and the cancel button on the WeChat dialog
        // ran the -1 action.
        assertEquals(List.of(2, -1), got);
    }

    @Test
    public void successNew() {
        // The content argument is HTML, and the assertion below shows it rendered without its tags
        // after a fixed first line.
        WithdrawSuccessNewDialog d = show(new WithdrawSuccessNewDialog(activity, 0.3f, 2, "提现成功", "<b>再看1个</b>", this::add));
        assertEquals("+0.3", text(d, R.id.money_tv));
        assertEquals("提现成功", text(d, R.id.title_tv));
        assertEquals("收到一个新的提现任务\n再看1个", text(d, R.id.content_tv));
        TextView pay = d.findViewById(R.id.pay_type_tv);
        // The pay type text carries its icon as the start drawable: type 2 has the Alipay icon,
        // and type 1 below has the WeChat one.
        assertEquals(R.mipmap.icon_success_zfb, resId(pay.getCompoundDrawablesRelative()[0]));
        closeBy(d, R.id.close_btn);
        d = show(new WithdrawSuccessNewDialog(activity, 1f, 1, "", "", this::add));
        pay = d.findViewById(R.id.pay_type_tv);
        assertEquals(R.mipmap.icon_success_wx, resId(pay.getCompoundDrawablesRelative()[0]));
        closeBy(d, R.id.confirm_btn);
        // Close sent 0 and confirm sent 1.
        assertEquals(List.of(0, 1), got);
    }

    @Test
    public void tip() {
        // Type 0 is the low-balance variant and type 1 the no-withdrawals-left variant.
        WithdrawTipDialog d = show(new WithdrawTipDialog(activity, 0, this::add));
        assertEquals("账户红包余额不足", text(d, R.id.title_tv));
        assertEquals("赚更多红包再来提现吧~", text(d, R.id.content_tv));
        closeBy(d, R.id.close_btn);
        d = show(new WithdrawTipDialog(activity, 1, this::add));
        assertEquals("可提现次数不足", text(d, R.id.title_tv));
        assertEquals("今日“极速提现”提现次数已\n用完，明日再来提现吧~", text(d, R.id.content_tv));
        closeBy(d, R.id.confirm_btn);
        // Both the close button and the confirm button sent 0.
        assertEquals(List.of(0, 0), got);
    }

    private WithdrawExtraDialog extra(int need, int finish) {
        // Progress is seeded under id "1" with need rows, finish of them done.
        AppServer.getInstance().setProgress("1", need, finish);
        // Built with no Activity: it shows in the resumed one, which the app knows by itself.
        WithdrawExtraDialog d = new WithdrawExtraDialog() {};
        d.setViewModel(new WithdrawExtraViewModel());
        d.setMutableList(new ArrayList<>());
        d.setViewCache(new HashMap<>());
        // The dialog's callback takes three values; all three are appended in order.
        d.setResultCallback((a, b, c) -> {
            got.addAll(List.of(a, b, c));
            return Unit.INSTANCE;
        });
        show(d);
        // The looper is advanced 100 ms, so work the dialog schedules shortly after showing has
        // run before the caller reads rows or scroll position.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return d;
    }

    @Test
    public void extraProgress() {
        // With 3 rows and 1 finished, row 0 is done, row 1 is the one to watch and row 2 is
        // locked.
        WithdrawExtraDialog d = extra(3, 1);
        RecyclerView rv = d.findViewById(R.id.recycler);
        String[] status = {"已完成", "待观看", "未解锁"};
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("看第" + (i + 1) + "个视频", text(rv.getChildAt(i), R.id.withdraw_extra_item_title));
            assertEquals(status[i], text(rv.getChildAt(i), R.id.withdraw_extra_item_status));
        }
        click(d, R.id.watch_btn);
        closeBy(d, R.id.close_btn);
        // The watch button sent 1, 1, 3 and the close button sent 0, 0, 0.
        assertEquals(List.of(1, 1, 3, 0, 0, 0), got);
    }

    /** Rows before finishNum are done (2), at it current (1), after it to do (0); from 5 on the list scrolls to finishNum - 2. */
    @Test
    public void extraStatusRuleAndScroll() {
        // Each case is {need, finish, expected first visible row}: {20, 7, 5} scrolls to 7 - 2 =
        // 5, {20, 4, 0} is below 5 and does not scroll, and in {3, 3, 0} every row is done.
        int[][] cases = {{20, 4, 0}, {20, 5, 3}, {20, 7, 5}, {3, 3, 0}};
        for (int[] c : cases) {
            WithdrawExtraDialog d = extra(c[0], c[1]);
            List<WithdrawExtraProgressBean> rows = d.getMutableList();
            for (int i = 0; i < c[0]; i++) {
                assertEquals(i < c[1] ? 2 : i == c[1] ? 1 : 0, rows.get(i).getStatus());
            }
            assertEquals(c[2], d.getLayoutManager().findFirstVisibleItemPosition());
            // Dismissing leaves each case's dialog alone on screen.
            d.dismiss();
        }
    }
}
