package com.fenridor.yyjobs.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of POST /employer/auth/register: code 200, or the refused fields' messages.
 */
public class EmployerRegister {

    public int code;
    public MessageBean message;

    public static class MessageBean {
        public List<String> email = new ArrayList<>();
        public List<String> password = new ArrayList<>();
    }
}
