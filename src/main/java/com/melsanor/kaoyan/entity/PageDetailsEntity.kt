/*
 * Combines nullable page info, a list of module blocks, and a nullable project_second_num.
 */
package com.melsanor.kaoyan.entity

data class PageDetailsEntity(var page:PageDetailsInfoEntity?, var modules: List<PageDetailsDataEntity>,var project_second_num: Int?)
