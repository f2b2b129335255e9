/*
 * Serializable record of a contact's id, name, Step and Subject list, with no constructor or
 * accessors, only a toString that prints all four fields.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;
import java.util.List;

public class Contact implements Serializable {
    private String contactId;
    private String name;
    private Step step;
    private List<Subject> subjects;

    @Override
    public String toString() {
        return "Contact{" +
                "contactId=" + contactId +
                ", name='" + name + '\'' +
                ", step=" + step +
                ", subjects=" + subjects +
                '}';
    }
}
