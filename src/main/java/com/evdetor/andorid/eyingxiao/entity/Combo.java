/*
 * Plain bean for a combo record, holding an id and name, several amounts, dates and flags. Callers
 * fill it through setters and read it through getters, with no logic between them. It does not
 * implement Serializable, unlike AdClass and AdTemplate.
 */
package com.evdetor.andorid.eyingxiao.entity;

public class Combo  {
	private String id;
	private String cname;
	/**
	 * The numeric fields are boxed Double or Integer, so any of them reads as null until it is
	 * set; callers that unbox one before it is set get a NullPointerException.
	 */
	private Double money;
	private Double xmoney;
	private Integer jhdate;
	private String fname;
	private Double profitone;
	private Double profittow;
	private String ico;
	private String upload_num;
	private Integer zfmr;
	/**
	 * This is the only primitive field, so getIs_use returns 0 when nothing has been set.
	 */
	private int is_use;
	private String tips;
	private Integer c_type;
	private Integer type;
	private Double zmoney;
	private Double zhe;
	/**
	 * Held as a plain string; nothing here parses or checks it as a date.
	 */
	private String fund_date;
	/**
	 * Writes the same field as the method named Integer at the end of the class.
	 */
	public void setZfmr(Integer zfmr) {
		this.zfmr = zfmr;
	}

	public void setZmoney(Double zmoney) {
		this.zmoney = zmoney;
	}

	public void setZhe(Double zhe) {
		this.zhe = zhe;
	}

	public String getUpload_num() {
		return upload_num;
	}

	public void setUpload_num(String upload_num) {
		this.upload_num = upload_num;
	}

	public int getIs_use() {
		return is_use;
	}

	public void setIs_use(int is_use) {
		this.is_use = is_use;
	}

	
	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public Integer getC_type() {
		return c_type;
	}

	public void setC_type(Integer c_type) {
		this.c_type = c_type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
	

	public Double getZhe() {
		return zhe;
	}

	public Double getZmoney() {
		return zmoney;
	}

	public Double getProfitone() {
		return profitone;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public void setProfitone(Double profitone) {
		this.profitone = profitone;
	}

	public Double getProfittow() {
		return profittow;
	}

	public void setProfittow(Double profittow) {
		this.profittow = profittow;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getFund_date() {
		return fund_date;
	}

	public void setFund_date(String fundDate) {
		fund_date = fundDate;
	}

	public Double getMoney() {
		return money;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public Double getXmoney() {
		return xmoney;
	}

	public void setXmoney(Double xmoney) {
		this.xmoney = xmoney;
	}

	public Integer getJhdate() {
		return jhdate;
	}

	public void setJhdate(Integer jhdate) {
		this.jhdate = jhdate;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public Integer getZfmr() {
		return zfmr;
	}

	/**
	 * A method whose name is Integer, called as combo.Integer(value). It assigns zfmr exactly as
	 * setZfmr does, so the two calls are interchangeable.
	 */
	public void Integer(Integer zfmr){
		this.zfmr=zfmr;
	}
}
