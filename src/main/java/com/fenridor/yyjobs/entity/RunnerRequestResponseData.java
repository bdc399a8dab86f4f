package com.fenridor.yyjobs.entity;

/**
 * The state of a runner request, as the notification shows it.
 */
public class RunnerRequestResponseData {
    public String state;
}
