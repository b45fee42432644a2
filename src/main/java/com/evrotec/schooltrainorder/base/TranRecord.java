package com.evrotec.schooltrainorder.base;

/**
 * 交易记录
 */
public class TranRecord {
}
