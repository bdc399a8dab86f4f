package com.calderio.componentservice.utils.input_fIlter;

/**
 * The money input filter under the name that part of the code imports it by; the rules are in
 * {@link com.calderio.componentservice.utils.ETMoneyValueFilter}.
 */
public class ETMoneyValueFilter extends com.calderio.componentservice.utils.ETMoneyValueFilter {
}
