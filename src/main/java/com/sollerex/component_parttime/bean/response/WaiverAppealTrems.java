package com.sollerex.component_parttime.bean.response;

/**
 * Terms of an MC waiver appeal.
 */
public class WaiverAppealTrems {
}
