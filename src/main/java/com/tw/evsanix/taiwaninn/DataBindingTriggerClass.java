/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.tw.evsanix.taiwaninn;

public class DataBindingTriggerClass {
}
