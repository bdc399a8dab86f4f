package com.calderio.imcomponent.message;

/**
 * Kinds of custom chat payload that message classes set and check.
 */
public enum CustomType {
    TYPING, INVALID,
    EANGBAO,
    TRANSFER,
    EANGBAO_RECEIVE,
    PARTTIME,
    FULLTIME,
    PROMOTION,
    REWARDS,
    JOBTIPS
}
