package com.evdetor.andorid.eyingxiao.entity;

/**
 * 行业 of an IndustryModel.
 */
public class professionModel {
}
