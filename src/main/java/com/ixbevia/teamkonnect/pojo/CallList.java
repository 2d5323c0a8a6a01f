package com.ixbevia.teamkonnect.pojo;

/**
 * One entry of a call log list: title, start time ("Date(<millis>)") and status text.
 */
public class CallList {

    private String CallTitle;
    private String CallEstablishedOn;
    private String CallStatusTxt;

    public String getCallTitle() {
        return CallTitle;
    }

    public String getCallEstablishedOn() {
        return CallEstablishedOn;
    }

    public String getCallStatusTxt() {
        return CallStatusTxt;
    }
}
