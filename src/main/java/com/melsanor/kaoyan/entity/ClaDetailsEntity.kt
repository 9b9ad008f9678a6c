/*
 * Groups a product's details, related data, purchase flag, materials and share data; is_free
 * defaults to 0.
 */
package com.melsanor.kaoyan.entity

data class ClaDetailsEntity(
        var product: ClaProductInfoEntity,
        var related: ClaDetailsRelatedEntity,
        var is_bought: Int,
        var student_id: Int,
        var materials: List<MaterialsEntity>?,
        var share:ShareEntity,
        var is_free: Int = 0
)
