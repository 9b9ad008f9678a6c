/*
 * Holds one section of a paper, with its id, name, question, answer and error counts and a done
 * flag, all read through getters only.
 */
package com.melsanor.kaoyan.entity.question;

import java.io.Serializable;

/**
 * A section of a paper: its questions are entered with its id; done is true once it has been
 * answered through.
 */
public class Child implements Serializable {

    /**
     * No constructor or setter assigns these fields, so a plainly built Child returns null from
     * every getter; unboxing a null count or a null done throws NullPointerException.
     */
    private Integer id;
    private String name;
    private Integer question_num;
    private Integer answer_num;
    private Integer error_num;
    private Boolean done;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getQuestion_num() {
        return question_num;
    }

    public Integer getAnswer_num() {
        return answer_num;
    }

    public Integer getError_num() {
        return error_num;
    }

    public Boolean getDone() {
        return done;
    }
}
