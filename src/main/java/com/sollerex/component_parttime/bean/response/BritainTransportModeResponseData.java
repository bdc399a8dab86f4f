package com.sollerex.component_parttime.bean.response;

/**
 * Answer of the transport mode update.
 */
public class BritainTransportModeResponseData {
}
