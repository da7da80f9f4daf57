/*
 * Plain holder for one product entry: a picture value, a price, a purchase count, a tag text, and
 * the merchant's name and address. It has only getters and setters and does no checks, so any
 * value passed in, null included, is stored as it is.
 */
package com.galteria.education.teacher.model;

/**
 * 服务市场数据封装
*/  
public class Product {
	/**
	 * picUrl is an int, so it cannot hold a text URL despite its comment.
	 */
	private int picUrl;//图片地址
	private String money;//商品价格
	private String playNum;//购买人数
	private String describe;//描述标签
	private String MerchantName;//商家名称
	private String address;//商家地址

	public Product() {
		super();
	}

	/**
	 * The six parameters map to the fields in declaration order. The no-argument constructor
	 * leaves the strings null and picUrl 0.
	 */
	public Product(int picUrl, String money, String playNum, String describe,
			String merchantName, String address) {
		super();
		this.picUrl = picUrl;
		this.money = money;
		this.playNum = playNum;
		this.describe = describe;
		MerchantName = merchantName;
		this.address = address;
	}

	public int getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(int picUrl) {
		this.picUrl = picUrl;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPlayNum() {
		return playNum;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	
}
