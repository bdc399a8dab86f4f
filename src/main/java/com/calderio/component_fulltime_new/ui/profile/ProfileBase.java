/*
 * Abstract base type with no members and no behavior of its own.
 */
package com.calderio.component_fulltime_new.ui.profile;

public abstract class ProfileBase {
}
