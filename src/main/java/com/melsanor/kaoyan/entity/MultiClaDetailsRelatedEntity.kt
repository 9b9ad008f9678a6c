package com.melsanor.kaoyan.entity

/**
 * Describe: 相关详情item实体
 */
data class MultiClaDetailsRelatedEntity(var module: MultiClaModuleInfoEntity?, var resource: List<MultiClaModuleDataEntity>?,
                                        var openOrCloseChildViewFlag: Boolean = false)//收起展开标识
