/*
 * Declares an empty package-private class with no members.
 */
package com.lantanex.app.lanlan;

class UnusedHolder {}
