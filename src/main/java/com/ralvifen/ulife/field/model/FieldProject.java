/*
 * Pairs a park's numeric id with its display name; the setters store values unchanged.
 */
package com.ralvifen.ulife.field.model;

import java.io.Serializable;

/**
 * A park (project) the member can choose.
 */
public class FieldProject implements Serializable {
    /**
     * A long that reads 0 until setProjectId runs.
     */
    private long projectId;
    private String projectName;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

}
