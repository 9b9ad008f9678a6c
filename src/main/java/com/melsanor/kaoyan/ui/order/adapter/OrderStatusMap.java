/*
 * Declares a final class that has no fields, constructors or methods.
 */
package com.melsanor.kaoyan.ui.order.adapter;

public final class OrderStatusMap {
}
