/*
 * Gson model for the top-level reply, mapping status_servico to a ServiceStatus and
 * programa_pontos to a list of CardPointsInfo.
 */
package com.norlevik.programapontos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProgramsResponse {

    @SerializedName("status_servico")
    @Expose
    private ServiceStatus serviceStatus;
    /**
     * Starts as an empty list, so getPrograms returns an empty list rather than null when the
     * reply omits programa_pontos.
     */
    @SerializedName("programa_pontos")
    @Expose
    private List<CardPointsInfo> programs = new ArrayList<CardPointsInfo>();

    /**
     * 
     * @return
     *     The serviceStatus
     */
    public ServiceStatus getServiceStatus() {
        return serviceStatus;
    }

    /**
     * 
     * @return
     *     The programs
     */
    public List<CardPointsInfo> getPrograms() {
        return programs;
    }

}
