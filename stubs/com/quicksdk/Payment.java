// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: billing; orders stay unpaid unless a test or run marks payments as paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    private boolean paid;
    private OrderInfo lastOrder;
    private GameRoleInfo lastRole;

    public static Payment getInstance() { return INSTANCE; }

    /** Hook for tests and runs: whether the next pay calls are paid (default false). */
    public void setPaid(boolean paid) { this.paid = paid; }

    public OrderInfo getLastOrder() { return lastOrder; }

    public GameRoleInfo getLastRole() { return lastRole; }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        lastOrder = order;
        lastRole = role;
        PayNotifier n = QuickSDK.getInstance().getPayNotifier();
        if (n == null) return;
        String cpOrderId = order == null ? null : order.getCpOrderID();
        String extras = order == null ? null : order.getExtrasParams();
        if (paid) {
            n.onSuccess("QS" + UUID.randomUUID().toString().replace("-", ""), cpOrderId, extras);
        } else {
            String amount = order == null ? "?" : String.valueOf(order.getAmount());
            n.onFailed(cpOrderId, "order " + cpOrderId + " (" + amount + ") not paid", extras);
        }
    }
}
