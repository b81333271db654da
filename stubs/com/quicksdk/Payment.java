// Stand-in for the QuickSDK channel SDK's billing: answers unpaid unless a test's own call sets it to pay.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

import java.util.UUID;

public class Payment {
	private static final Payment instance = new Payment();
	private boolean pays;
	private OrderInfo orderInfo;
	private GameRoleInfo roleInfo;

	public static Payment getInstance() { return instance; }

	public void setPays(boolean pays) { this.pays = pays; }

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		orderInfo = order;
		roleInfo = role;
		PayNotifier n = QuickSDK.getInstance().getPayNotifier();
		String cpOrderID = order.getCpOrderID();
		// The outcome here depends only on the test-set flag, with no billing screen, whereas the
		// channel SDK settles payment through the player.
		if (pays) {
			String sdkOrderID = UUID.randomUUID().toString();
			QuickSDK.answer(() -> n.onSuccess(sdkOrderID, cpOrderID, order.getExtrasParams()));
		} else {
			QuickSDK.answer(() -> n.onFailed(cpOrderID, "unpaid", ""));
		}
	}

	public OrderInfo getOrderInfo() { return orderInfo; }

	public GameRoleInfo getRoleInfo() { return roleInfo; }
}
