/*
 * Reuses ChangeInfoViewModel's update flow unchanged under a separate type.
 */
package com.melsanor.kaoyan.ui.my.viewmodel

class ChangeNameViewModel : ChangeInfoViewModel() {
}
