package com.calderio.employeeprofilecomponent.bean;

/**
 * EventBus event: a screen opened from the profile asks to view the profile again; ProfileActivity answers with
 * RESULT_OK so its opener refreshes.
 */
public class RequestViewProfileEvent {
}
