package com.sollerex.component_parttime.bean.response;

/**
 * Answer of a scan sign-in/out.
 */
public class ScanSignSuccess {
}
