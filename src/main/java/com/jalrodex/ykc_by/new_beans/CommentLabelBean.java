/*
 * count is a string, not a number; GetCommentsPresenter builds the list through HttpSender.toList.
 */
package com.jalrodex.ykc_by.new_beans;

/** A label and how many comments on the station chose it. */
public class CommentLabelBean {

    private String name;

    private String count;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
