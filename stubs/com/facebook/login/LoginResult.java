package com.facebook.login;

/** Part of the stand-in for the Facebook SDK: a finished login. */
public class LoginResult {
    LoginResult() {
    }
}
