package com.garbera.recharge;

/**
 * Row of the all-gateway DMT transaction report. It has the same fields as a DMTTransBeanGo row.
 */
public class DMTTransBeanNewAll extends DMTTransBeanGo {
}
