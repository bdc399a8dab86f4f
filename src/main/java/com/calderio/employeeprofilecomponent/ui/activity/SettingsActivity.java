package com.calderio.employeeprofilecomponent.ui.activity;

/**
 * The settings screen as the Singapore "Me" page opens it: the same page as OthersSettingsActivity
 * (logout, notifications, cache, legal pages, password, deactivation).
 */
public class SettingsActivity extends OthersSettingsActivity {
}
