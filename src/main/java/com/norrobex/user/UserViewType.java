/*
 * Chooses which content UserLoginActivity.setContentViewType shows; RegisterContentView uses
 * USERLOGIN to go back.
 */
package com.norrobex.user;

/**
 * 登录页显示的内容：登录或注册
 */
public enum UserViewType {
    USERLOGIN,
    REGISTRATION
}
