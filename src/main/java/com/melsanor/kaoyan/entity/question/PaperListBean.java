/*
 * Holds one paper with its counts and its Child sections, plus a mutable openFlag that only
 * setOpenFlag changes.
 */
package com.melsanor.kaoyan.entity.question;

import java.io.Serializable;
import java.util.List;

/**
 * One paper (chapter) of the question bank list, with its sections in childs. The counts are per
 * user; openFlag is the list's own expanded state and is not sent by the server.
 */
public class PaperListBean implements Serializable {

    private Integer id;
    private String name;
    private Integer question_num;
    private Integer answer_num;
    private Integer error_num;
    private List<Child> childs;
    /**
     * A primitive, so every paper starts out false; it is not transient, so it is kept when the
     * object is serialized.
     */
    private boolean openFlag;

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

    /**
     * Returns the field itself rather than a copy, so changes made to the list show up in this
     * bean; it may be null.
     */
    public List<Child> getChilds() {
        return childs;
    }

    public boolean getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }
}
