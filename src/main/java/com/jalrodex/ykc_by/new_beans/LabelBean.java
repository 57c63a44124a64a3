/*
 * GetCommentLabelsPresenter stores the list of these through MyGlobal.setLabelDict.
 */
package com.jalrodex.ykc_by.new_beans;

/** A label a comment may carry. */
public class LabelBean {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
