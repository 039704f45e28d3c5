package com.talnoza.factory;

/**
 * Description: page session<br/>
 */

public class Session {
}
