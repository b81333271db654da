// Stand-in for the QuickSDK channel SDK's order: keeps what it is given.
package com.quicksdk.entity;

/**
 * Each value is stored as given, with no checks on count or amount.
 */
public class OrderInfo {
	private String cpOrderID, goodsName, goodsID, extrasParams;
	private int count;
	private double amount;

	public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }

	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }

	public void setCount(int count) { this.count = count; }

	public void setAmount(double amount) { this.amount = amount; }

	public void setGoodsID(String goodsID) { this.goodsID = goodsID; }

	public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

	public String getCpOrderID() { return cpOrderID; }

	public String getGoodsName() { return goodsName; }

	public int getCount() { return count; }

	public double getAmount() { return amount; }

	public String getGoodsID() { return goodsID; }

	public String getExtrasParams() { return extrasParams; }
}
