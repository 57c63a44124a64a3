/*
 * Holds one comment's author name, score, labels, text and creation time as strings, readable only
 * through getters, since the class never assigns them.
 */
package com.jalrodex.ykc_by.new_beans;

/** A user's comment on a station. */
public class CommentBean {

    private String userName;

    /**
     * Kept as text, so callers must parse the score before any numeric use.
     */
    private String score;

    private String labels;

    private String content;

    private String createTime;

    public String getUserName() {
        return userName;
    }

    public String getScore() {
        return score;
    }

    public String getLabels() {
        return labels;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
