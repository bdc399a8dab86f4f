/*
 * Declares an empty abstract base class that defines no fields or methods.
 */
package com.calderio.component_fulltime.adapter;

public abstract class AdapterBase {

}
