/*
 * Collects the values of one main-entrance result: two lists of grid items plus account values
 * such as pet name, coins, score, phone binding and a recharge URL. A parser or caller fills it
 * through the setters and add methods, and readers take the values back through the matching
 * getters, some of which are named differently from their fields.
 */
package com.sytadex.go.account.data;

import java.util.ArrayList;

public class MainEntranceData {

	/**
	 * Both lists start as null and are created only by the first add call or supplied by a setter.
	 */
	private ArrayList gridItems;
	private ArrayList programGridItems;

	private String petName;
	private int coin;

	private String cnRechargeUrl;

	private String phoneNum;
	private int score;
	private int bindPhone;
	private int isBindScore;

	private int openIdType;
	private int hasOutdateCoin;

	/**
	 * Creates the main list on first use, so items can be appended without a prior setGridData
	 * call.
	 */
	public void addMainGridData(GridItem bagItem) {
		if (gridItems == null) {
			gridItems = new ArrayList();
		}
		gridItems.add(bagItem);
	}

	public void addProgramGridData(GridItem bagItem) {
		if (programGridItems == null) {
			programGridItems = new ArrayList();
		}
		programGridItems.add(bagItem);
	}

	public String getCNRechargeUrl () {
		return cnRechargeUrl;
	}

	public int getCoin() {
		return coin;
	}

	/**
	 * Returns null when nothing has been added or set, so callers must handle a missing list.
	 */
	public ArrayList getGridItems() {
		return gridItems;
	}

	public int getMhasoutdatecoin() {
		return hasOutdateCoin;
	}

	public int getOpenIdType() {
		return openIdType;
	}

	public String getPetName() {
		return petName;
	}

	public int getmBindPhone() {
		return bindPhone;
	}

	public int getmIsBindScore() {
		return isBindScore;
	}

	public String getmPhoneNum() {
		return phoneNum;
	}

	public ArrayList getmProgramGridItems() {
		return programGridItems;
	}

	public int getmScore() {
		return score;
	}

	public void setCNRechargeUrl(String mCNRechargeUrl) {
		this.cnRechargeUrl = mCNRechargeUrl;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	/**
	 * Replaces the list by reference, so later addMainGridData calls append into the caller's
	 * list; passing null makes the next add start a fresh one.
	 */
	public void setGridData(ArrayList gridData) {
		this.gridItems = gridData;
	}

	public void setMhasoutdatecoin(int mhasoutdatecoin) {
		this.hasOutdateCoin = mhasoutdatecoin;
	}

	public void setOpenIdType(int openIdType) {
		this.openIdType = openIdType;
	}

	public void setPetName(String nick) {
		this.petName = nick;
	}

	public void setmBindPhone(int mBindPhone) {
		this.bindPhone = mBindPhone;
	}

	public void setmIsBindScore(int mIsBindScore) {
		this.isBindScore = mIsBindScore;
	}

	public void setmPhoneNum(String mPhoneNum) {
		this.phoneNum = mPhoneNum;
	}

	public void setmProgramGridItems(ArrayList mProgramGridItems) {
		this.programGridItems = mProgramGridItems;
	}

	public void setmScore(int mScore) {
		this.score = mScore;
	}
}
