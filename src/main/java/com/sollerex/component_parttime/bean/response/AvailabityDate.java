package com.sollerex.component_parttime.bean.response;

/**
 * A date of the availability calendar.
 */
public class AvailabityDate {
}
