/*
 * Declares a public class in the control package that has no fields, constructors or methods.
 */
package com.lanveno.market.control;

public class AsynAccountControl {
}
