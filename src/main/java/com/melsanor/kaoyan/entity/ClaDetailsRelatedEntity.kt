/*
 * Pairs a list of module entries with a list of product records; neither list can be null, but
 * either may be empty.
 */
package com.melsanor.kaoyan.entity

data class ClaDetailsRelatedEntity(
        var module : MutableList<MultiClaDetailsRelatedEntity>,
        var product : MutableList<ClaDetailsProductEntity>
)
