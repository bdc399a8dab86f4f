package com.sollerex.component_parttime.bean.response;

/**
 * A job of an employer the user is interested in.
 */
public class EmployerAvailableWork {
}
