/*
 * Declares an empty public class with no members of its own.
 */
package com.talnoza.kefang.ui.login;

public class LoginStub {
}
