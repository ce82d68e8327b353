/*
 * Mutable holder pairing a form identifier with its form data, both as strings, read and written
 * through plain getters and setters.
 */
package com.zalririo.bo.enhancement.externallauncher.domain;

public class FormDetailDto {
    private String id;
    private String fromData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromData() {
        return fromData;
    }

    public void setFromData(String fromData) {
        this.fromData = fromData;
    }
}
