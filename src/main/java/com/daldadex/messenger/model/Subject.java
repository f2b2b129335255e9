/*
 * Serializable description of a subject: id, name, priority, icon and the Step attached to it.
 * Plain getters and setters cover every field.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;

public class Subject implements Serializable {
    private String subjectId;
    private String name;
    /**
     * Boxed, so getPriority returns null until setPriority is called, and unboxing that null into
     * an int would throw NullPointerException.
     */
    private Integer priority;
    private Step step;
    private String icon;

    public String getSubjectId() {
        return subjectId;
    }

    public void setStep(Step step) {
        this.step = step;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Step getStep() {
        return step;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Wraps priority in quotes like a string, and a null priority prints as 'null'.
     */
    @Override
    public String toString() {
        return "Subject{" +
                "subjectId='" + subjectId + '\'' +
                ", name='" + name + '\'' +
                ", priority='" + priority + '\'' +
                ", step=" + step +
                ", icon=" + icon +
                '}';
    }
}
