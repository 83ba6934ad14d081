package com.sytadex.go.account.data;

/**
 * Stand-in for the GO account SDK's recharge/consume record, as RecordPageParser fills it.
 */
public class RecordItem {
	private String appKey;
	private String productId;
	private String productName;
	private double fee;
	private int coin;
	private String time;
	private String type;
	private int status;
	private int recordType;
	private int overCoin;
	private int orderType;
	private String outDate;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public void setOverCoin(int overCoin) {
		this.overCoin = overCoin;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setOutDate(String outDate) {
		this.outDate = outDate;
	}
}
