/*
 * Groups the live-room fields: partner and room ids, sign and ts, and the user's id, name, avatar
 * and role.
 */
package com.melsanor.kaoyan.entity.live

data class LiveData (
        /**
         * appId
         */
        var partnerId : Int,

        /**
         * 房间id
         */
        var roomId : Long,

        var sign:String?,

        var ts:Int,
        var userAvatar:String?,

        /**
         * 用户id
         */
        var userId : String?,

        var userName:String?,
        var userRole:Int)
