package com.melsanor.kaoyan.entity.live

/**
 * lassProgress, start_time and title have defaults, so they may be missing from the data; status,
 * course_type and course_round_resource_id must always be present.
 */
data class CourseEnterBean(
        //通行证
        var course_round_resource_id: Int,
        //课节类型(0: 回放课 1：直播课，3：情景课，4：专项课)
        var course_type: Int,
        //进班时间
        var ent_time: Int?,
        //是否直播(0 未直播 1 已经直播)
        var is_begin: Int?,
        //是否结束(0 未结束 1 已结束)
        var is_end: Int?,
        //学习了多少秒
        var lassProgress: Int = 0,
        //直播间信息
        var liveData : LiveData?,
        var source_type: Int?,
        //课程来源 0考研 1留学
        var course_from : Int?,
        //上课时间
        var start_time: Long = 0,
        //是否结课(0：未结束1：结课,2：进班)
        var status: Int,
        //网校学员id
        var student_id: Int?,
        //课程名称
        var title: String = "",
        //课程回放消息列表
        var messageList: MutableList<MessageListBean>?
        )
