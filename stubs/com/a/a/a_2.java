/*
 * Stand-in for the crash-reporting SDK's kit that MainActivity hands to its start call. Plain
 * stand-in with no behaviour.
 */
package com.a.a;

public class a_2 {
}
