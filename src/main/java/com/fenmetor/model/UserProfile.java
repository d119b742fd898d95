/*
 * Plain data holder for a user's profile, paging values and bank-card details. Some fields have
 * hand-written accessors, while the annotated ones get theirs from Lombok at compile time.
 */
package com.fenmetor.model;

import lombok.Getter;
import lombok.Setter;

public class UserProfile {
	private String name;
	private String description;
	/**
	 * Stays 0 until setType is called. The class offers no getter for it.
	 */
	private int type = 0;
	private int status;
	private String email;
	private String phone;
	private String address;

	/**
	 * The paging values have setters only.
	 */
	private int pageIndex;
	private int pageCount;
	private int pageSize;

	private String remark;
	private String avatar;
	private String coverUrl;

	/** Bank-card fields (DepositBankFragment). */
	@Getter @Setter private String bankNo, realName, cardId, bankName, bankAccount;
	/**
	 * Lombok generates only setters here, so the id and the three limits have no getters in this
	 * class.
	 */
	@Setter private int id, oneLimit, dayLimit, monthLimit;
	@Setter private String provinceCode, cityCode, branchBankName;

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public void setType(int value) {
		this.type = value;
	}

	public void setStatus(int value) {
		this.status = value;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	public void setPageIndex(int value) {
		this.pageIndex = value;
	}

	public void setPageCount(int value) {
		this.pageCount = value;
	}

	public void setPageSize(int value) {
		this.pageSize = value;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	public void setAvatar(String value) {
		this.avatar = value;
	}

	public void setCoverUrl(String value) {
		this.coverUrl = value;
	}
}
