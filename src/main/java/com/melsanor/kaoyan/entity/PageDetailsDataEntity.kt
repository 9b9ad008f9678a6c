/*
 * Holds one module's details together with a mutable list of its data entries.
 */
package com.melsanor.kaoyan.entity

data class PageDetailsDataEntity(var module:ModuleDetailsEntity,var data:MutableList<PageDetailsModuleDataEntity>)
