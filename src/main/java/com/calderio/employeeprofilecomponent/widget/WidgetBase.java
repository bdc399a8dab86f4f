/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.calderio.employeeprofilecomponent.widget;

public abstract class WidgetBase {
}
