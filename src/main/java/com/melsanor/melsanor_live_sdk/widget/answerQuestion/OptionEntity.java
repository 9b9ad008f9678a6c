/*
 * Holds one option's content string, set once in the constructor and read through getContent.
 */
package com.melsanor.melsanor_live_sdk.widget.answerQuestion;

/**
 * One option of an in-class question, shown by its letter.
 */
public class OptionEntity {
    private String content;

    public OptionEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
