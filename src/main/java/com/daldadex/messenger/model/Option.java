/*
 * One selectable choice: a text label and the Step that choosing it leads to. These come back from
 * Model.getOptions and from a Step's option list.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;

public class Option implements Serializable {
    private String label;
    private Step nextStep;

    public String getLabel() {
        return label;
    }

    public void setNextStep(Step nextStep) {
        this.nextStep = nextStep;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Step getNextStep() {
        return nextStep;
    }


    @Override
    public String toString() {
        return "Option{" +
                "nextStep=" + nextStep +
                ", label='" + label + '\'' +
                '}';
    }
}
