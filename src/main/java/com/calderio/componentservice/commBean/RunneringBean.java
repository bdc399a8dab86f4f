package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The errand order in progress; the reply carries no fields the app reads.
 */
public class RunneringBean implements Serializable {
}
