/*
 * Serializable bean carrying one user's account, company and contact fields between parts of the
 * program. It is filled either by the constructor that takes every field at once or by the
 * no-argument constructor followed by setters. The getters return the stored values unchanged.
 * Dates such as regdate, begin_date and end_date are kept as strings, and nothing here parses or
 * validates them.
 */
package com.evdetor.andorid.eyingxiao.entity;

import java.io.Serializable;

public class Users implements Serializable{
	/**
	 * Java serialization compares this number when reading, and a stream written with a different
	 * value fails with InvalidClassException. Change it only when old serialized instances should
	 * be rejected.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * id
	 */
	private String id;
	/**
	 * 头像
	 */
	private  String u_ico;
	/**
	 * 密码
	 */
	private  String pwd;
	/**
	 * 电话
	 */
	private  String tel;
	/**
	 * 账号
	 */
	private  String account;
	/**
	 * 所在城市
	 */
	private  String city;
	/**
	 * 注册时间
	 */
	private  String regdate;
	/**
	 * 套餐类型
	 */
	private  Integer type;
	/**
	 * 是否永久免费
	 */
	private  Integer free;
	/**
	 * 套餐激活码
	 */
	private  String codes_id;
	/**
	 * 有限期
	 */
	private  String end_date;
	/**
	 * 开始时间
	 */
	private  String begin_date;
	/**
	 * 经营范围
	 */
	private  String business_scope;
	/**
	 * 公司
	 */
	private  String company;
	/**
	 * 负责人姓名
	 */
	private  String principal;
	/**
	 * 负责人电话
	 */
	private  String principal_tel;
	/**
	 * 公司介绍
	 */
	private  String intro;
	/**
	 * 邀请码
	 */
	private  String invite;
	/**
	 * 用户昵称
	 */
	private  String u_name;
	/**
	 * 是否受限
	 */
	private  String astrict;
	private  String s;
	/*
	 *个人赏金
	 */
	private  Double s_money;
	private  String p_type;
	private  String qq;
	private  String wx;
	private  String signature;
	private  String ewm;
	/**
	 * 会员等级
	 */
	private int a;

	private int dl;
	/**
	 * dlfundate and dlenddate are plain strings, set only through the full constructor or their
	 * setters, and nothing here compares them.
	 */
	private String dlfundate;
	private String dlenddate;
	
	/**
	 * Arguments are positional, and their order differs from the field order. account comes after
	 * ewm near the end, followed by a, dl, dlfundate and dlenddate, so callers must pass values in
	 * this parameter order and not in declaration order. type, free and s_money are boxed and may
	 * be null, while a and dl are primitives.
	 */
	public Users(String id, String u_ico, String pwd, String tel, String city, String regdate, Integer type,
			Integer free, String codes_id, String end_date, String begin_date, String business_scope, String company,
			String principal, String principal_tel, String intro, String invite, String u_name, String astrict,
			String s, Double s_money, String p_type, String qq, String wx, String signature, String ewm,
			String account, int a,int dl,String dlfundate,String dlenddate) {
		super();
		this.id = id;
		this.u_ico = u_ico;
		this.pwd = pwd;
		this.tel = tel;
		this.city = city;
		this.regdate = regdate;
		this.type = type;
		this.free = free;
		this.codes_id = codes_id;
		this.end_date = end_date;
		this.begin_date = begin_date;
		this.business_scope = business_scope;
		this.company = company;
		this.principal = principal;
		this.principal_tel = principal_tel;
		this.intro = intro;
		this.invite = invite;
		this.u_name = u_name;
		this.astrict = astrict;
		this.s = s;
		this.s_money = s_money;
		this.p_type = p_type;
		this.qq = qq;
		this.wx = wx;
		this.signature = signature;
		this.ewm = ewm;
		this.account = account;
		this.a = a;
		this.dl=dl;
		this.dlfundate=dlfundate;
		this.dlenddate=dlenddate;
	}
	/**
	 * Leaves every object field null, and a and dl at 0, until setters are called.
	 */
	public Users() {
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getU_ico() {
		return u_ico;
	}
	public void setU_ico(String u_ico) {
		this.u_ico = u_ico;
	}
	/**
	 * Returns the stored string exactly as it was set; nothing here hashes or masks it.
	 */
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getRegdate() {
		return regdate;
	}
	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
	/**
	 * Returns the boxed value, so a caller that unboxes it into an int gets a NullPointerException
	 * when type was never set.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Works like getType: unboxing a free that was never set throws NullPointerException.
	 */
	public Integer getFree() {
		return free;
	}
	public void setFree(Integer free) {
		this.free = free;
	}
	public String getCodes_id() {
		return codes_id;
	}
	public void setCodes_id(String codes_id) {
		this.codes_id = codes_id;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getBusiness_scope() {
		return business_scope;
	}
	public void setBusiness_scope(String business_scope) {
		this.business_scope = business_scope;
	}
	public String getPrincipal() {
		return principal;
	}
	public void setPrincipal(String principal) {
		this.principal = principal;
	}
	public String getPrincipal_tel() {
		return principal_tel;
	}
	public void setPrincipal_tel(String principal_tel) {
		this.principal_tel = principal_tel;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getInvite() {
		return invite;
	}
	public void setInvite(String invite) {
		this.invite = invite;
	}
	public String getU_name() {
		return u_name;
	}
	public void setU_name(String u_name) {
		this.u_name = u_name;
	}
	public String getAstrict() {
		return astrict;
	}
	public void setAstrict(String astrict) {
		this.astrict = astrict;
	}
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	/**
	 * s_money may be null, and unboxing it to double then throws NullPointerException.
	 */
	public Double getS_money() {
		return s_money;
	}
	public void setS_money(Double s_money) {
		this.s_money = s_money;
	}
	public String getP_type() {
		return p_type;
	}
	public void setP_type(String p_type) {
		this.p_type = p_type;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWx() {
		return wx;
	}
	public void setWx(String wx) {
		this.wx = wx;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getEwm() {
		return ewm;
	}
	public void setEwm(String ewm) {
		this.ewm = ewm;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	/**
	 * Returns 0 when never set, because the field is a primitive int.
	 */
	public int getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public int getDl() {
		return dl;
	}

	public void setDl(int dl) {
		this.dl = dl;
	}

	public String getDlfundate() {
		return dlfundate;
	}

	public void setDlfundate(String dlfundate) {
		this.dlfundate = dlfundate;
	}

	public String getDlenddate() {
		return dlenddate;
	}

	public void setDlenddate(String dlenddate) {
		this.dlenddate = dlenddate;
	}
}
