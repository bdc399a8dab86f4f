/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.calderio.componentservice.widget.dialog;

public abstract class DialogBase {
}
