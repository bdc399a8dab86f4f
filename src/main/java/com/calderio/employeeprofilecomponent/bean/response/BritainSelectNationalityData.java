package com.calderio.employeeprofilecomponent.bean.response;

/**
 * A nationality to pick (employee/nationalities); isSelected is the picker state.
 */
public class BritainSelectNationalityData {
    public String id;
    public String title;
    public boolean isSelected;
}
