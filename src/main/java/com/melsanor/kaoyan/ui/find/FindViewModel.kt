/*
 * View model for the find tab with no members beyond those inherited from DViewModel.
 */
package com.melsanor.kaoyan.ui.find

import com.melsanor.kaoyan.base.DViewModel

class FindViewModel : DViewModel()
