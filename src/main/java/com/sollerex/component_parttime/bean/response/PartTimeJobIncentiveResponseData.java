/*
 * Wraps the list of programmes under the key program.
 */
package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * Incentive programmes.
 */
public class PartTimeJobIncentiveResponseData {
    public List<PartTimeJobIncentiveProgramListData> program;
}
