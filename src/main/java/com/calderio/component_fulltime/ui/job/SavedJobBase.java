/*
 * Declares an empty abstract base type with no members.
 */
package com.calderio.component_fulltime.ui.job;

public abstract class SavedJobBase {
}
