/*
 * Serializable account record holding six amount-style values as strings, read and written only
 * through plain getters and setters.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class Account extends _AbstractObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields start as empty strings, not null, and no setter converts or checks its value, so a
	 * null passed in is stored as is.
	 */
	private String balance="";
	private String ktx="";
	private String crje="";
	private String txje="";
    private String balanceJf="";
    private String crjeJf="";
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getKtx() {
		return ktx;
	}

	public void setKtx(String ktx) {
		this.ktx = ktx;
	}

	public String getCrje() {
		return crje;
	}

	public void setCrje(String crje) {
		this.crje = crje;
	}

	public String getTxje() {
		return txje;
	}

	public void setTxje(String txje) {
		this.txje = txje;
	}

	public String getBalanceJf() {
		return balanceJf;
	}

	public void setBalanceJf(String balanceJf) {
		this.balanceJf = balanceJf;
	}

	public String getCrjeJf() {
		return crjeJf;
	}

	public void setCrjeJf(String crjeJf) {
		this.crjeJf = crjeJf;
	}

	


}
