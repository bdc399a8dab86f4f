package com.sollerex.component_parttime.bean.response;

/**
 * Availability of one date.
 */
public class AvailabityDateDetail {
}
