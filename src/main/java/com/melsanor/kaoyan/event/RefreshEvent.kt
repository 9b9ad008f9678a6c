/*
 * Has no fields or members, so instances differ only by identity.
 */
package com.melsanor.kaoyan.event

class RefreshEvent()
