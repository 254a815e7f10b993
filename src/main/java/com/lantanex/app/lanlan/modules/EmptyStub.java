/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.lantanex.app.lanlan.modules;

public class EmptyStub {

}
